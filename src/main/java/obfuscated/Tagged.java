/*
 * Declares an empty marker interface; implementing it adds only the type.
 */
package obfuscated;

public interface Tagged {}
