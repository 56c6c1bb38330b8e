// Stand-in for Glide 3's StreamAssetPathFetcher, as the copies in obfuscated call it.
package obfuscated;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens an {@link InputStream} for an asset path.
 */
public class AssetStreamLoadData extends AssetFetcher<InputStream> {
    public AssetStreamLoadData(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }

    @Override
    public InputStream openAsset(AssetManager assetManager, String path) throws IOException {
        return assetManager.open(path);
    }

    @Override
    public void closeAsset(InputStream data) throws IOException {
        data.close();
    }
}
