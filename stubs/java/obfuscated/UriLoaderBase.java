// Stand-in for Glide 3's LocalUriFetcher, as the copies in obfuscated call it.
package obfuscated;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens a local {@link Uri} through the {@link ContentResolver} and closes it on release.
 */
public abstract class UriLoaderBase<T> implements LoadData<T> {
    public final Uri uri;
    public final Context context;
    public T data;

    public UriLoaderBase(Context context, Uri uri) {
        this.context = context.getApplicationContext();
        this.uri = uri;
    }

    @Override
    public final T loadData(LoadPriority priority) throws Exception {
        data = openFile(uri, context.getContentResolver());
        return data;
    }

    @Override
    public void releaseData() {
        if (data != null) {
            try {
                close2(data);
            } catch (IOException e) {
                // Ignored, as Glide does.
            }
        }
    }

    @Override
    public void cancel() {
        // Opening a local uri cannot be cancelled.
    }

    @Override
    public String getId() {
        return uri.toString();
    }

    /** Opens the data of the uri. */
    public abstract T openFile(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

    /** Closes data that {@link #openFile} opened. */
    public abstract void close2(T data) throws IOException;
}
