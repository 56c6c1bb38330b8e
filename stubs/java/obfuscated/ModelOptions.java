// Stand-in for Glide 3's ChildLoadProvider, as the copies in obfuscated call it (ModelOptions).
package obfuscated;

import java.io.File;

/**
 * A {@link DecoderProvider} that takes everything from its parent unless a request builder set its
 * own decoder or encoder.
 */
public class ModelOptions<A, T, Z, R> implements DecoderProvider<A, T, Z, R> {
    public final DecoderProvider<A, T, Z, R> parent;
    public ResourceDecoder<T, Z> sourceDecoder;
    public Encoder<T> encoder;

    public ModelOptions(DecoderProvider<A, T, Z, R> parent) {
        this.parent = parent;
    }

    @Override
    public ModelLoaderFactory<A, T> getSourceDecoder() {
        return parent.getSourceDecoder();
    }

    @Override
    public ResourceDecoder2<Z, R> getResourceDecoder() {
        return parent.getResourceDecoder();
    }

    @Override
    public ResourceDecoder<File, Z> getFileStore() {
        return parent.getFileStore();
    }

    @Override
    public ResourceDecoder<T, Z> getLookupStore() {
        return sourceDecoder != null ? sourceDecoder : parent.getLookupStore();
    }

    @Override
    public Encoder<T> getInputStore() {
        return encoder != null ? encoder : parent.getInputStore();
    }

    @Override
    public ResourceEncoder<Z> getResultStore() {
        return parent.getResultStore();
    }
}
