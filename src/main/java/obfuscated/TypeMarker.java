package obfuscated;

/**
 * Generic marker interface.
 *
 * @param <P> the marked type
 */
public interface TypeMarker<P> {}
