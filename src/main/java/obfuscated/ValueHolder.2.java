package obfuscated;

/**
 * Holds one reference fixed at construction, which may be null.
 */
public class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
