package obfuscated;

/**
 * Marker interface.
 */
public interface PlaceholderMarker {

}
