package obfuscated;

/**
 * Holds one reference fixed at construction, which may be null.
 */
public class ObjectHolder {
    public final Object value;

    public ObjectHolder(Object value) {
        this.value = value;
    }
}
