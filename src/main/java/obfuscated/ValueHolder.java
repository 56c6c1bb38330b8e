/*
 * Wraps one final value set at construction, and get returns it unchanged for both interfaces.
 */
package obfuscated;

public final class ValueHolder<T> implements TypedResponse<T>, LazyValue<T> {
    public final T value;

    static {
        new ValueHolder<>(null);
    }

    public ValueHolder(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return this.value;
    }
}
