/*
 * Empty marker interface; it declares no methods.
 */
package obfuscated;

public interface Marker {
}
