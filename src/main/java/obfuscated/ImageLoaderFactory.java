/*
 * Combines a bitmap storage provider and a GIF storage provider into one provider for
 * DecodeResult. The constructor builds one lookup decoder from both providers' lookup stores and
 * the bitmap pool. It reuses that decoder, wrapped in an InputStreamModelLoader, for files, and
 * pairs both result stores in an ImageEncoder. The input encoder comes from the bitmap provider
 * alone, and the four getters return these objects, built once.
 */
package obfuscated;

import android.graphics.Bitmap;

import java.io.File;
import java.io.InputStream;

public class ImageLoaderFactory implements StorageProvider<ImageSource, DecodeResult> {

  public final ResourceDecoder<File, DecodeResult> fileLoader;
  public final ResourceDecoder<ImageSource, DecodeResult> modelLoader;
  public final ResourceEncoder<DecodeResult> resourceEncoder;
  public final Encoder<ImageSource> encoder;

  /**
   * Initializes the loader from a {@link StorageProvider} for {@link android.graphics.Bitmap Bitmaps}
   * and a {@link StorageProvider} for {@link GifDrawable GifDrawables}.
   */
  public ImageLoaderFactory(StorageProvider<ImageSource, Bitmap> withBitmapStore, 
                        StorageProvider<InputStream, GifDrawable> withGifStore,
                        BitmapPool bitmapPool){
    px underlyingDecoder = new px(
        withBitmapStore.getLookupStore(),
        withGifStore.getLookupStore(),
        bitmapPool);
    // The file decoder runs through the same underlying decoder as lookups.
    this.fileLoader = new StreamResourceDecoder<DecodeResult>( new InputStreamModelLoader(underlyingDecoder));
    this.modelLoader = underlyingDecoder;
    this.resourceEncoder = new ImageEncoder(withBitmapStore.getResultStore()
        , withGifStore.getResultStore());
    this.encoder = withBitmapStore.getInputStore();
  }

  @Override
  public ResourceDecoder<File, DecodeResult> getFileStore() {
    return fileLoader;
  }

  @Override
  public ResourceEncoder<DecodeResult> getResultStore() {
    return resourceEncoder;
  }

  @Override
  public Encoder<ImageSource> getInputStore() {
    return encoder;
  }

  @Override
  public ResourceDecoder<ImageSource, DecodeResult> getLookupStore() {
    return modelLoader;
  }
}
