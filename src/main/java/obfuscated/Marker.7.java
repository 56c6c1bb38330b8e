/*
 * An empty marker interface with no members of its own.
 */
package obfuscated;

public interface Marker {
}
