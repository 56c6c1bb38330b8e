/*
 * Declares an interface with no methods or constants.
 */
package obfuscated;

public interface MarkerInterface2 {
}
