/*
 * Marker interface that extends BaseContract and adds no members of its own.
 */
package obfuscated;

public interface KeyProtoMarker2 extends BaseContract {
}
