package obfuscated;

import java.io.File;

/**
 * A {@link StorageProvider} whose
 * {@link #getInputStore()}, {@link #getFileStore()},
 * {@link #getLookupStore()} and {@link #getResultStore()}
 * methods all return null.
 */

public class NullLoadProvider<T, Z> implements StorageProvider<T, Z> {
    /**
     * Holds no state, so one raw-typed instance can serve any type pair.
     */
    public static final StorageProvider<?, ?> EMPTY = new NullLoadProvider<Object, Object>();

    @Override
    public Encoder<T> getInputStore() {
        return null;
    }

    @Override
    public ResourceEncoder<Z> getResultStore() {
        return null;
    }

    @Override
    public ResourceDecoder<T, Z> getLookupStore() {
        return null;
    }

    @Override
    public ResourceDecoder<File, Z> getFileStore() {
        return null;
    }

}
