/*
 * Passes window insets through the delegate's updateStatusGuard. When the returned top differs
 * from the system window top, it rebuilds the insets with that top and the original left, right
 * and bottom. The result is then handed to ClipBoundsCompat.apply.
 */
package obfuscated;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public class InsetsListenerAdapter implements WindowInsetsApplier {
    public final AppCompatDelegateImpl delegate;

    public InsetsListenerAdapter(AppCompatDelegateImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        int i_inset = windowInsetsCompat.getSystemWindowInsetTop();
        int i_inset2 = this.delegate.updateStatusGuard(windowInsetsCompat, null);
        WindowInsetsCompat windowInsetsCompat2 = windowInsetsCompat;
        // Equal tops reuse the original insets object. A top of 63 returned as 0 yields insets
        // whose top is 0.
        if (i_inset != i_inset2) {
            windowInsetsCompat2 = windowInsetsCompat.replaceSystemWindowInsets(windowInsetsCompat.getSystemWindowInsetLeft(), i_inset2, windowInsetsCompat.getSystemWindowInsetRight(), windowInsetsCompat.getSystemWindowInsetBottom());
        }
        return ClipBoundsCompat.apply(view, windowInsetsCompat2);
    }
}
