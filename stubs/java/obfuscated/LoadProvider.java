// Stand-in for Glide 3's FixedLoadProvider, as the copies in obfuscated call it (LoadProvider).
package obfuscated;

import java.io.File;

/**
 * A {@link DecoderProvider} made of a model loader, a transcoder and the decoders and encoders of a
 * {@link StorageProvider}.
 */
public class LoadProvider<A, T, Z, R> implements DecoderProvider<A, T, Z, R> {
    public final ModelLoaderFactory<A, T> modelLoader;
    public final ResourceDecoder2<Z, R> transcoder;
    public final StorageProvider<T, Z> dataLoadProvider;

    public LoadProvider(ModelLoaderFactory<A, T> modelLoader, ResourceDecoder2<Z, R> transcoder,
            StorageProvider<T, Z> dataLoadProvider) {
        if (modelLoader == null) {
            throw new NullPointerException("ModelLoader must not be null");
        }
        this.modelLoader = modelLoader;
        if (transcoder == null) {
            throw new NullPointerException("Transcoder must not be null");
        }
        this.transcoder = transcoder;
        if (dataLoadProvider == null) {
            throw new NullPointerException("DataLoadProvider must not be null");
        }
        this.dataLoadProvider = dataLoadProvider;
    }

    @Override
    public ModelLoaderFactory<A, T> getSourceDecoder() {
        return modelLoader;
    }

    @Override
    public ResourceDecoder2<Z, R> getResourceDecoder() {
        return transcoder;
    }

    @Override
    public ResourceDecoder<File, Z> getFileStore() {
        return dataLoadProvider.getFileStore();
    }

    @Override
    public ResourceDecoder<T, Z> getLookupStore() {
        return dataLoadProvider.getLookupStore();
    }

    @Override
    public Encoder<T> getInputStore() {
        return dataLoadProvider.getInputStore();
    }

    @Override
    public ResourceEncoder<Z> getResultStore() {
        return dataLoadProvider.getResultStore();
    }
}
