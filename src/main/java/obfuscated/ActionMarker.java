/*
 * Declares an empty marker interface; implementing it adds no methods or behavior.
 */
package obfuscated;

public interface ActionMarker {
}
