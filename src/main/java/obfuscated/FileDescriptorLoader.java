package obfuscated;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;

/**
 * Loader of {@link ParcelFileDescriptor} for {@link File} models, built on a {@link Uri} loader.
 */
public class FileDescriptorLoader extends StreamModelLoaderBase<ParcelFileDescriptor> implements ParcelFileDescriptorLoader<File> {
    /**
     * File models are served through the Uri loader that the factory builds.
     */
    public FileDescriptorLoader(ModelLoaderFactory<Uri, ParcelFileDescriptor> oldFactory) {
        super(oldFactory);
    }

    /**
     * Factory for producing {@link FileDescriptorLoader} instances.
     */
    public static class Factory implements LoaderFactory<File, ParcelFileDescriptor> {

        @Override
        public ModelLoaderFactory<File, ParcelFileDescriptor> createLoader(Context context,
                MultiModelLoaderFactory multiFactory) {
            return new FileDescriptorLoader(multiFactory.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
        }

        /**
         * The factory holds nothing, so there is nothing to release.
         */
        @Override
        public void teardown() {
            // Do nothing.
        }

    }

}
