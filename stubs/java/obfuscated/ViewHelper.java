// Stand-in for core's ViewCompat padding helpers under the name MaterialButtonHelper (a copy in
// obfuscated) calls them by; it hands on to the served ViewCompat.
package obfuscated;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Relative padding of a view.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static int getPaddingStart(View view) {
        return ViewCompat.getPaddingStart(view);
    }

    public static int getPaddingEnd(View view) {
        return ViewCompat.getPaddingEnd(view);
    }
}
