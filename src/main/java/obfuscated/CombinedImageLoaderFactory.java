package obfuscated;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.InputStream;

/**
 * Merges an InputStream provider and a ParcelFileDescriptor provider. Source encoding and decoding
 * use both, while cache decoding and result encoding come from the InputStream provider alone.
 */
public class CombinedImageLoaderFactory implements StorageProvider<ImageSource, Bitmap> {
    public final ImageVideoBitmapDecoder sourceDecoder;
    public final ResourceEncoder<Bitmap> encoder;
    public final ResourceDecoder<File, Bitmap> fileDecoder;
    public final CombinedEncoder sourceEncoder;

    public CombinedImageLoaderFactory(StorageProvider<InputStream, Bitmap> forInputStream, StorageProvider<ParcelFileDescriptor, Bitmap> forParcelFileDescriptor) {
        this.encoder = forInputStream.getEncoder();
        this.sourceEncoder = new CombinedEncoder(forInputStream.getSourceEncoder(), forParcelFileDescriptor.getSourceEncoder());
        this.fileDecoder = forInputStream.getCacheDecoder();
        this.sourceDecoder = new ImageVideoBitmapDecoder(forInputStream.getSourceDecoder(), forParcelFileDescriptor.getSourceDecoder());
    }

    @Override
    public ResourceDecoder<File, Bitmap> getCacheDecoder() {
        return this.fileDecoder;
    }

    @Override
    public Encoder<ImageSource> getSourceEncoder() {
        return this.sourceEncoder;
    }

    @Override
    public ResourceEncoder<Bitmap> getEncoder() {
        return this.encoder;
    }

    @Override
    public ResourceDecoder<ImageSource, Bitmap> getSourceDecoder() {
        return this.sourceDecoder;
    }
}
