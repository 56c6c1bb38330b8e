package obfuscated;

/**
 * Supplies a value together with a Priority. Note that getFactory returns the Priority.
 */
public abstract class ValueProvider<T> {
    /**
     * Returns the {@link Priority} of the provided value.
     *
     * @return the {@link Priority} of the provided value
     */
    public abstract Priority getFactory();

    /**
     * Returns the provided value.
     *
     * @return the provided value
     */
    public abstract T get();
}
