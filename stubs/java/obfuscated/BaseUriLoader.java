// Stand-in for Glide 3's UriLoader, as the copies in obfuscated call it.
package obfuscated;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * Loads data for {@link Uri} models: local uris (files, content, resources, assets) through the
 * fetchers of the subclass, http and https uris through the url loader.
 */
public abstract class BaseUriLoader<T> implements ModelLoaderFactory<Uri, T> {
    public static final String ASSET_PREFIX = "file:///android_asset/";

    public final Context context;
    public final ModelLoaderFactory<GlideUrl, T> urlLoader;

    public BaseUriLoader(Context context, ModelLoaderFactory<GlideUrl, T> urlLoader) {
        this.context = context;
        this.urlLoader = urlLoader;
    }

    @Override
    public final LoadData<T> buildLoader(Uri model, int width, int height) {
        String scheme = model.getScheme();
        LoadData<T> result = null;
        if (ContentResolver.SCHEME_FILE.equals(scheme) || ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            String uri = model.toString();
            if (uri.startsWith(ASSET_PREFIX)) {
                result = buildAssetLoader(context, uri.substring(ASSET_PREFIX.length()));
            } else {
                result = buildUriLoader(context, model);
            }
        } else if (urlLoader != null && ("http".equals(scheme) || "https".equals(scheme))) {
            result = urlLoader.buildLoader(new GlideUrl(model.toString()), width, height);
        }
        return result;
    }

    /** Fetcher for a local uri. */
    public abstract LoadData<T> buildUriLoader(Context context, Uri uri);

    /** Fetcher for an asset path, relative to the assets folder. */
    public abstract LoadData<T> buildAssetLoader(Context context, String path);
}
