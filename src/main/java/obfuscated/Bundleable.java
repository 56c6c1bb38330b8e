package obfuscated;

/**
 * Marks data that a screen passes on in its arguments bundle.
 */
public interface Bundleable {
}
