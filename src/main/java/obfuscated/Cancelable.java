package obfuscated;

/**
 * An ongoing operation that can be cancelled.
 */
public interface Cancelable {
    /**
     * Stops the operation; the interface sets no rule for repeated calls.
     */
    void cancel();
}
