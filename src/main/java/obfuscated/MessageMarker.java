/*
 * Empty marker interface that declares no members.
 */
package obfuscated;

public interface MessageMarker {
}
