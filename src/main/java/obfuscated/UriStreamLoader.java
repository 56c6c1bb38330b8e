/*
 * Loads InputStreams for Uris through two LoadData kinds. Plain Uris go to UriStreamLoadData, and
 * asset paths go to AssetStreamLoadData, which reads from the application context's AssetManager.
 * The nested Factory builds the loader around a GlideUrl-to-InputStream loader taken from the
 * given MultiModelLoaderFactory.
 */
package obfuscated;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

/** Stream loader for {@link Uri}s that can also load from asset paths. */
public class UriStreamLoader extends BaseUriLoader<InputStream> implements InputStreamLoader<Uri> {

  /** Factory for producing {@link UriStreamLoader}s from {@link Uri}s. */
  public static class Factory implements LoaderFactory<Uri, InputStream> {

    @Override
    public ModelLoaderFactory<Uri, InputStream> createLoader(Context context,
        MultiModelLoaderFactory factory) {
      // The url loader and the context are handed on to BaseUriLoader through the constructor.
      return new UriStreamLoader(context, factory.buildModelLoader(GlideUrl.class, InputStream.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

  public UriStreamLoader(Context context, ModelLoaderFactory<GlideUrl, InputStream> urlFactory) {
    super(context, urlFactory);
  }

  @Override
  public LoadData<InputStream> buildUriLoader(Context context, Uri model) {
    return new UriStreamLoadData(context, model);
  }

  @Override
  public LoadData<InputStream> buildAssetLoader(Context context, String model) {
    // Takes the assets from the application context rather than from the context that was passed
    // in.
    return new AssetStreamLoadData(context.getApplicationContext().getAssets(), model);
  }
}
