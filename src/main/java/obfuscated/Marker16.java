/*
 * Empty marker interface that declares no methods, fields or constants at all.
 */
package obfuscated;

public interface Marker16 {
}
