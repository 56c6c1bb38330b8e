/*
 * Serves String models as InputStream data on top of a Uri-to-InputStream loader that the
 * UrlModelLoader superclass receives. The nested factory builds that Uri loader from the
 * MultiModelLoaderFactory it is given, and its teardown has nothing to release.
 */
package obfuscated;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public class StringUrlLoader extends UrlModelLoader<InputStream> implements InputStreamLoader<String> {

    public StringUrlLoader(ModelLoaderFactory<Uri, InputStream> uriLoader) {
        super(uriLoader);
    }

    /**
     * Creates {@link StringUrlLoader}s for {@code String} models, backed by a {@code Uri} loader.
     */
    public static class StringUrlLoaderFactory implements LoaderFactory<String, InputStream> {
        @Override
        public ModelLoaderFactory<String, InputStream> createLoader(Context context, MultiModelLoaderFactory factories) {
            return new StringUrlLoader(factories.buildModelLoader(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
