// Stand-in for Glide 3's FileLoader, as the copies in obfuscated call it.
package obfuscated;

import android.net.Uri;

import java.io.File;

/**
 * Loads data for {@link File} models through a loader for the file's {@link Uri}.
 */
public class StreamModelLoaderBase<T> implements ModelLoaderFactory<File, T> {
    public final ModelLoaderFactory<Uri, T> uriLoader;

    public StreamModelLoaderBase(ModelLoaderFactory<Uri, T> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public LoadData<T> buildLoader(File model, int width, int height) {
        return uriLoader.buildLoader(Uri.fromFile(model), width, height);
    }
}
