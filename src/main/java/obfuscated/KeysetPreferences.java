/*
 * Wraps a SharedPreferences editor for a named keyset, opened on either a named preferences file
 * or the app's default one. The editor is created once in the constructor and kept for the
 * object's lifetime. Edits made through it take effect only when apply or commit is called.
 */
package obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class KeysetPreferences implements KeysetStorage {
    public final SharedPreferences.Editor editor;
    public final String keysetName;

    /**
     * A null keyset name throws. A null prefFileName selects the default preferences file.
     */
    public KeysetPreferences(Context context, String keysetName, String prefFileName) {
        if (keysetName == null) {
            throw new IllegalArgumentException("keysetName cannot be null");
        }
        this.keysetName = keysetName;
        Context applicationContext = context.getApplicationContext();
        if (prefFileName == null) {
            this.editor = PreferenceManager.getDefaultSharedPreferences(applicationContext).edit();
        } else {
            // MODE_PRIVATE makes the file readable only by this application.
            this.editor = applicationContext.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).edit();
        }
    }
}
