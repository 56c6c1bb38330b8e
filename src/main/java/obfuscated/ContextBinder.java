package obfuscated;

import android.content.Context;

/**
 * Two overloads bind a Context to either a RequestManagerRetriever or a BindTarget.
 */
public interface ContextBinder {
    void bind(Context act, RequestManagerRetriever glide);

    void bind(Context act, BindTarget glide);
}
