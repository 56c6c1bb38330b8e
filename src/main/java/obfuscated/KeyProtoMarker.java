/*
 * Marker type with no members of its own, extending BaseContract.
 */
package obfuscated;

public interface KeyProtoMarker extends BaseContract {
}
