// Stand-in for Glide 3's NullEncoder, as the copies in obfuscated call it (TransitionSupplier).
package obfuscated;

import java.io.OutputStream;

/**
 * An encoder that writes nothing, for data that must not go to the disk cache.
 */
public class TransitionSupplier<T> implements Encoder<T> {
    public static final TransitionSupplier<?> INSTANCE = new TransitionSupplier<Object>();

    /** Returns the shared instance for any data type. */
    @SuppressWarnings("unchecked")
    public static <T> Encoder<T> get() {
        return (Encoder<T>) INSTANCE;
    }

    @Override
    public boolean encode(T data, OutputStream os) {
        return false;
    }

    @Override
    public String getId() {
        return "";
    }
}
