// Stand-in for core's ActivityRecreator, as the ActivityCompat copy calls it.
package obfuscated;

import android.app.Activity;

/**
 * The library's recreate path before API 28 hooks the framework's activity thread by reflection.
 * This stand-in makes no such hook: it reports that it did not recreate, so the caller falls back
 * to Activity.recreate().
 */
public final class RecreateHelper {
    private RecreateHelper() {
    }

    public static boolean tryRecreate(Activity activity) {
        return false;
    }
}
