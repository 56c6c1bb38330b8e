/*
 * Turns an Android resource id into an android.resource URI and hands it to the wrapped Uri model
 * loader factory with the same width and height, so resources load through the same path as URIs.
 */
package obfuscated;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

public class ResourceLoader<T> implements ModelLoaderFactory<Integer, T> {
    public final ModelLoaderFactory<Uri, T> uriLoader;
    public final Resources resources;

    public ResourceLoader(Context context, ModelLoaderFactory<Uri, T> uriLoader) {
        this.resources = context.getResources();
        this.uriLoader = uriLoader;
    }

    @Override
    public LoadData buildLoader(Integer model, int width, int height) {
        Integer resourceId = (Integer) model;
        Uri uri;
        try {
            uri = Uri.parse("android.resource://" + this.resources.getResourcePackageName(resourceId.intValue()) + '/' + this.resources.getResourceTypeName(resourceId.intValue()) + '/' + this.resources.getResourceEntryName(resourceId.intValue()));
        } catch (Resources.NotFoundException e) {
            // Level 5 is Log.WARN.
            if (Log.isLoggable("ResourceLoader", 5)) {
                // The message is built but never written out
                String message = "Received invalid resource id: " + resourceId;
            }
            uri = null;
        }
        if (uri != null) {
            return this.uriLoader.buildLoader(uri, width, height);
        }
        return null;
    }
}
