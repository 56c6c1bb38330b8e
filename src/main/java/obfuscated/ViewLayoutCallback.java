/*
 * Extends LayoutCallback with a layout hook receiving a view, its bounds and dims.
 */
package obfuscated;

import android.view.View;

public interface ViewLayoutCallback extends LayoutCallback {
    void onLayout(View view, int left, int top, int right, int bottom, int oldRight, int[] dims);
}
