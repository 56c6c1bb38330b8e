/*
 * Combines two Bitmap storage providers, one for InputStream sources and one for
 * ParcelFileDescriptor sources, into a single provider keyed by ImageSource. Encoding of results
 * and decoding from cached files come from the InputStream provider alone. The source encoder and
 * the lookup decoder each pair the matching stores of both providers. All four parts are built
 * once in the constructor and returned unchanged by the getters.
 */
package obfuscated;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.InputStream;

public class CombinedImageLoaderFactory implements StorageProvider<ImageSource, Bitmap> {
    public final ImageVideoBitmapDecoder sourceDecoder;
    public final ResourceEncoder<Bitmap> encoder;
    public final ResourceDecoder<File, Bitmap> fileDecoder;
    public final CombinedEncoder sourceEncoder;

    /**
     * Each provider's getters are called only here, so the stores in use are the ones returned at
     * construction.
     */
    public CombinedImageLoaderFactory(StorageProvider<InputStream, Bitmap> forInputStream, StorageProvider<ParcelFileDescriptor, Bitmap> forParcelFileDescriptor) {
        this.encoder = forInputStream.getResultStore();
        this.sourceEncoder = new CombinedEncoder(forInputStream.getInputStore(), forParcelFileDescriptor.getInputStore());
        this.fileDecoder = forInputStream.getFileStore();
        this.sourceDecoder = new ImageVideoBitmapDecoder(forInputStream.getLookupStore(), forParcelFileDescriptor.getLookupStore());
    }

    @Override
    public ResourceDecoder<File, Bitmap> getFileStore() {
        return this.fileDecoder;
    }

    @Override
    public Encoder<ImageSource> getInputStore() {
        return this.sourceEncoder;
    }

    @Override
    public ResourceEncoder<Bitmap> getResultStore() {
        return this.encoder;
    }

    @Override
    public ResourceDecoder<ImageSource, Bitmap> getLookupStore() {
        return this.sourceDecoder;
    }
}
