// Stand-in for Glide 3's StreamLocalUriFetcher, as the copies in obfuscated call it.
package obfuscated;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens an {@link InputStream} for a local uri.
 */
public class UriStreamLoadData extends UriLoaderBase<InputStream> {
    public UriStreamLoadData(Context context, Uri uri) {
        super(context, uri);
    }

    @Override
    public InputStream openFile(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        return contentResolver.openInputStream(uri);
    }

    @Override
    public void close2(InputStream data) throws IOException {
        data.close();
    }
}
