/*
 * Empty interface that declares no methods or constants.
 */
package obfuscated;

public interface Marker11 {
}
