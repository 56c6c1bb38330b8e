/*
 * Declares no methods, so implementing it only tags a type.
 */
package obfuscated;

public interface Marker6 {
}
