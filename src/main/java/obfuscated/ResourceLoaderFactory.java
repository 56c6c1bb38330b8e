/*
 * Builds the four coders used to cache GifDrawable resources from input streams, and gives the
 * stream decoder and the result encoder one shared BitmapPool. The file decoder wraps the stream
 * decoder, so files and streams decode through one path. Each getter returns the same instance on
 * every call.
 */
package obfuscated;

import android.content.Context;

import java.io.File;
import java.io.InputStream;

public class ResourceLoaderFactory implements StorageProvider<InputStream, GifDrawable> {
  public final StreamBitmapDecoder streamLoader;
  public final StreamResourceDecoder<GifDrawable> fileLoader;
  public final ResourceEncoder2 encoder;
  public final StreamEncoder streamEncoder;

  public ResourceLoaderFactory(Context context, BitmapPool bitmapPool) {
    streamLoader = new StreamBitmapDecoder(context, bitmapPool);
    fileLoader = new StreamResourceDecoder<GifDrawable>(streamLoader);
    encoder = new ResourceEncoder2(bitmapPool);
    streamEncoder = new StreamEncoder();
  }

  @Override
  public Encoder<InputStream> getInputStore() {
    return streamEncoder;
  }

  @Override
  public ResourceDecoder<InputStream, GifDrawable> getLookupStore() {
    return streamLoader;
  }

  @Override
  public ResourceDecoder<File, GifDrawable> getFileStore() {
    return fileLoader;
  }

  @Override
  public ResourceEncoder<GifDrawable> getResultStore() {
    return encoder;
  }
}
