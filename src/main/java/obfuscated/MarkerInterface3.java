/*
 * Empty interface with no methods; implementing it adds only the type.
 */
package obfuscated;

public interface MarkerInterface3 {
}
