/*
 * Marker interface that adds no members to ProtoMessageMarker.
 */
package obfuscated;

public interface ProtoMessageMarker2 extends ProtoMessageMarker {
}
