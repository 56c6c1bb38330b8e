// Stand-in for androidx.multidex's MultiDex installer (MultiDex.doInstallation), as ApplicationManager
// calls it. The library is not served.
package obfuscated;

import android.content.Context;

import java.io.File;

/**
 * Installs the secondary dex files of the apk into the class loader. A VM with native multidex
 * support (ART, Android 5 and later; the JVM under Robolectric) loads every dex of the apk itself,
 * so there is nothing to extract or add here: installing only records that it was done.
 */
public final class MultiDexInstaller {

    /** Set once the installation ran, so attachBaseContext does it only once per process. */
    public static boolean installed;

    private MultiDexInstaller() {
    }

    public static synchronized void install(Context context, File sourceApk, File dataDir, String secondaryFolderName,
                                            String prefsKeyPrefix, boolean reinstallOnPatchRecoverableException) {
        installed = true;
    }
}
