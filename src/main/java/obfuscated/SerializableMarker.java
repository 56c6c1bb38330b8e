package obfuscated;

/**
 * Marker interface.
 */
public interface SerializableMarker {

}
