/*
 * Turns a string model into a Uri, reading plain paths and scheme-less strings as files, and hands
 * it to the wrapped Uri loader factory with the same width and height.
 */
package obfuscated;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class UrlModelLoader<T> implements ModelLoaderFactory<String, T> {
    public final ModelLoaderFactory<Uri, T> uriLoader;

    public UrlModelLoader(ModelLoaderFactory<Uri, T> modelLoaderFactory) {
        this.uriLoader = modelLoaderFactory;
    }

    @Override
    public LoadData buildLoader(String model, int width, int height) {
        String str = model;
        // TextUtils.isEmpty is true for both null and "", so either gives no loader.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // A string starting with "/" is read as a file path, so "/sdcard/a.jpg" becomes a file Uri
        // for that path.
        Uri uri = str.startsWith("/") ? toUri(str) : Uri.parse(str);
        // Strings with no scheme after parsing, such as "images/a.png", are also read as file
        // paths.
        if (uri.getScheme() == null) {
            uri = toUri(str);
        }
        return this.uriLoader.buildLoader(uri, width, height);
    }

    public static Uri toUri(String str) {
        return Uri.fromFile(new File(str));
    }
}
