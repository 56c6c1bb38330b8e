/*
 * Single callback through which an implementer is handed an Android Context.
 */
package obfuscated;

import android.content.Context;

public interface ContextInitializer {
    public void attachContext(Context context);
}
