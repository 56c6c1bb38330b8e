package obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class KeysetPreferences implements KeysetStorage {
    public final SharedPreferences.Editor editor;
    public final String keysetName;

    /**
     * A null keyset name throws. A null str2 selects the default preferences file.
     */
    public KeysetPreferences(Context context, String str, String str2) {
        if (str == null) {
            throw new IllegalArgumentException("keysetName cannot be null");
        }
        this.keysetName = str;
        // The application context is held instead of the caller's. Mode 0 is MODE_PRIVATE.
        Context applicationContext = context.getApplicationContext();
        if (str2 == null) {
            this.editor = PreferenceManager.getDefaultSharedPreferences(applicationContext).edit();
        } else {
            this.editor = applicationContext.getSharedPreferences(str2, 0).edit();
        }
    }
}
