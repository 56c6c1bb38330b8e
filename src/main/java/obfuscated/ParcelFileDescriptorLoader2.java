/*
 * Opens a content URI read-only through a ContentResolver and hands back its ParcelFileDescriptor;
 * close2 later releases that same descriptor.
 */
package obfuscated;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ParcelFileDescriptorLoader2 extends UriLoaderBase {
    public ParcelFileDescriptorLoader2(Context context, Uri uri) {
        super(context, uri);
    }

    /**
     * obj must be the descriptor openFile returned; any other type fails the cast.
     */
    @Override
    public void close2(Object obj) throws IOException {
        ((ParcelFileDescriptor) obj).close();
    }

    @Override
    public Object openFile(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
        // A null result becomes a FileNotFoundException, so callers meet one failure path for a
        // URI that cannot be opened.
        if (assetFileDescriptor == null) {
            throw new FileNotFoundException("FileDescriptor is null for: " + uri);
        }
        // Only the inner ParcelFileDescriptor is returned; the AssetFileDescriptor's start offset
        // and length are not passed on.
        return assetFileDescriptor.getParcelFileDescriptor();
    }
}
