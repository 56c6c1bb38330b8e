/*
 * Declares no members of its own; all of its behavior comes from kg.
 */
package obfuscated;

public class FilterBase extends kg {}
