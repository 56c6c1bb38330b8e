/*
 * Opens an asset through AssetManager.openFd and returns its ParcelFileDescriptor. closeAsset
 * casts the object it receives back to that type, so it accepts only what openAsset returned.
 */
package obfuscated;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class FileDescriptorAssetFetcher extends AssetFetcher {
    public FileDescriptorAssetFetcher(AssetManager assetManager, String path) {
        super(assetManager, path);
    }

    @Override
    public void closeAsset(Object asset) throws IOException {
        ((ParcelFileDescriptor) asset).close();
    }

    @Override
    public Object openAsset(AssetManager assetManager, String path) throws IOException {
        // Android's openFd throws for assets stored compressed in the package, so this fetcher
        // only opens uncompressed assets.
        return assetManager.openFd(path).getParcelFileDescriptor();
    }
}
