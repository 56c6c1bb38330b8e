package obfuscated;

import android.content.Context;

/**
 * Immutable pair of a context and a name, usable as a CacheConfig directory getter.
 */
public class ContextAndName implements CacheConfig.DirectoryGetter {

    public final Context context;
    public final String name;

    public ContextAndName(Context context, String name) {
        this.context = context;
        this.name = name;
    }
}
