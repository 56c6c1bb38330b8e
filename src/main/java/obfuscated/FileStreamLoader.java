package obfuscated;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

/**
 * Loads {@link InputStream}s from {@link File}s using the given loader for
 * {@link android.net.Uri}s.
 */
public class FileStreamLoader extends StreamModelLoaderBase<InputStream> implements InputStreamLoader<File> {
    /**
     * Each instance works through the Uri loader it is given; the factory below supplies one per
     * call.
     */
    public FileStreamLoader(ModelLoaderFactory<Uri, InputStream> uriLoaderFactory) {
        super(uriLoaderFactory);
    }

    /**
     * Factory for loading {@link InputStream}s from {@link File}s.
     */
    public static class Factory implements LoaderFactory<File, InputStream> {
        @Override
        public ModelLoaderFactory<File, InputStream> createLoader(Context context, MultiModelLoaderFactory factories) {
            return new FileStreamLoader(factories.buildModelLoader(Uri.class, InputStream.class));
        }

        /**
         * This factory holds no fields, so this method has nothing to act on.
         */
        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
