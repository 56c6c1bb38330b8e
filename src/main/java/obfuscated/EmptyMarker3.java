package obfuscated;

/**
 * Marker interface.
 */
public interface EmptyMarker3 {

}
