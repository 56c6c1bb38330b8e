package obfuscated;

/**
 * Declares no methods; it only carries a type parameter.
 */
public interface TypedMarker<T> {
}
