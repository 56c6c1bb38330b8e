package obfuscated;

/**
 * Marker interface.
 */
public interface ParserMarker {
}
