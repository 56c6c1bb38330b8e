package obfuscated;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

/**
 * A {@link ModelLoaderFactory} that translates String File paths into
 * {@link android.os.ParcelFileDescriptor}s using a wrapped {@link ModelLoaderFactory}
 * for {@link android.net.Uri}s.
 */
public class StringParcelFileDescriptorLoader extends UrlModelLoader<ParcelFileDescriptor>
        implements ParcelFileDescriptorLoader<String> {

    /**
     * Relies on the wrapped Uri loader to produce the ParcelFileDescriptor for each String model.
     */
    public StringParcelFileDescriptorLoader( ModelLoaderFactory<Uri, ParcelFileDescriptor> uriLoader ) {
        super( uriLoader );
    }

    /**
     * A factory that produces a {@link ModelLoaderFactory} that translates File paths into
     * {@link android.os.ParcelFileDescriptor}s using a wrapped {@link ModelLoaderFactory}
     * for {@link android.net.Uri}s.
     */
    public static class StringParcelFileDescriptorFactory implements LoaderFactory<String, ParcelFileDescriptor> {

        /**
         * The factory holds no resources, so there is nothing to release.
         */
        @Override
        public void teardown() {
            // Do nothing.
        }

        @Override
        public ModelLoaderFactory<String, ParcelFileDescriptor> createLoader( Context context, MultiModelLoaderFactory factories ) {
            // String loading only works if a Uri-to-ParcelFileDescriptor loader can be built from
            // the given factories.
            return new StringParcelFileDescriptorLoader( factories.buildModelLoader( Uri.class, ParcelFileDescriptor.class ) );
        }
    }
}
