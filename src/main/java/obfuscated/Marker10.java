/*
 * Declares an empty interface; implementing it adds a type but no methods.
 */
package obfuscated;

public interface Marker10 {
}
