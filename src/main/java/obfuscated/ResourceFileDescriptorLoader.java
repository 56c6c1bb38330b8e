/*
 * Extends ResourceLoader with ParcelFileDescriptor output for Integer ids, passing the context and
 * a Uri-to-descriptor factory to the superclass. The nested Factory builds each loader from a Uri
 * loader that it gets from the multi-model factory.
 */
package obfuscated;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

/**
 * Load {@link ParcelFileDescriptor}s from Android resource ids.
 */
public class ResourceFileDescriptorLoader extends ResourceLoader<ParcelFileDescriptor>
        implements ParcelFileDescriptorLoader<Integer> {
    public ResourceFileDescriptorLoader(Context context, ModelLoaderFactory<Uri, ParcelFileDescriptor> uriFactory) {
        super(context, uriFactory);
    }

    /**
     * Factory for loading {@link ParcelFileDescriptor}s from Android resource ids.
     */
    public static class Factory implements LoaderFactory<Integer, ParcelFileDescriptor> {

        @Override
        public ModelLoaderFactory<Integer, ParcelFileDescriptor> createLoader(Context context, MultiModelLoaderFactory multiFactory) {
            // Each call builds a new loader that wraps the Uri-to-ParcelFileDescriptor loader
            // obtained from the multi-model factory. The factory holds no state of its own, so
            // teardown has nothing to release.
            return new ResourceFileDescriptorLoader(context, multiFactory.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
