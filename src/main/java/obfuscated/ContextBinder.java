package obfuscated;

import android.content.Context;

/**
 * Two overloads bind a Context to either a RequestManagerRetriever or an ImageLoader.
 */
public interface ContextBinder {
    void bind(Context act, RequestManagerRetriever glide);

    void bind(Context act, ImageLoader glide);
}
