/*
 * Turns a byte array model into a ByteArrayDataFetcher and ignores the requested width and height.
 * The nested factory returns a new loader on each createLoader call, and its teardown releases
 * nothing.
 */
package obfuscated;

import android.content.Context;

import java.io.InputStream;

public class ByteArrayModelLoader implements InputStreamLoader<byte[]> {
    public final String keyPrefix;


    public ByteArrayModelLoader() {
        // This empty prefix is passed unchanged to every fetcher this loader builds.
        keyPrefix = "";
    }

    @Override
    public LoadData buildLoader(byte[] bitmapBytes, int width, int height) {
        return new ByteArrayDataFetcher(bitmapBytes, keyPrefix);
    }


    public static class ByteArrayLoaderFactory implements LoaderFactory<byte[], InputStream> {
        @Override
        public ModelLoaderFactory<byte[], InputStream> createLoader(Context context, MultiModelLoaderFactory multiFactory) {
            return new ByteArrayModelLoader();
        }

        @Override
        public void teardown() {
            // Do nothing
        }
    }

}
