/*
 * An interface that declares no members of its own and only extends fe0.
 */
package obfuscated;

public interface ProtoOptions extends fe0 {}
