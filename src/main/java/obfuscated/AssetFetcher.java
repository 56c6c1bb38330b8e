/*
 * Base for loaders that open one asset by path and close it on release; subclasses supply
 * openAsset and closeAsset for the concrete type. loadData opens the asset and keeps it in data so
 * that releaseData can close it later, and the asset path doubles as the loader id.
 */
package obfuscated;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;

public abstract class AssetFetcher<T> implements LoadData<T> {
    public final AssetManager assetManager;
    public T data;
    public final String assetPath;

    public AssetFetcher(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    @Override
    public void cancel() {
    }

    public abstract void closeAsset(T data) throws IOException;

    @Override
    public T loadData(LoadPriority priority) throws IOException {
        T data = this.openAsset(this.assetManager, this.assetPath);
        this.data = data;
        return data;
    }

    public abstract T openAsset(AssetManager assetManager, String path) throws IOException;

    @Override
    public String getId() {
        return this.assetPath;
    }

    @Override
    public void releaseData() {
        T data = this.data;
        // Nothing has been loaded yet, so there is nothing to close.
        if (data == null) {
            return;
        }
        try {
            this.closeAsset(data);
        } catch (IOException e) {
            // A failing close is not rethrown; releaseData still returns normally.
            Log.isLoggable("AssetUriFetcher", 2);
        }
    }
}
