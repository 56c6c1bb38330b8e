package obfuscated;

/**
 * Supplies a value together with a Priority. getPriority returns the Priority.
 */
public abstract class ValueProvider<T> {
    /**
     * Returns the {@link Priority} of the provided value.
     *
     * @return the {@link Priority} of the provided value
     */
    public abstract Priority getPriority();

    /**
     * Returns the provided value.
     *
     * @return the provided value
     */
    public abstract T getPayload();
}
