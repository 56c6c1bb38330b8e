/*
 * Keeps a view shifted by offsetTop and offsetLeft from its stored layout position by moving it
 * the wanted offset minus its current displacement. For example, layoutTop 50, a current top of 60
 * and offsetTop 20 move it down by 10.
 */
package obfuscated;

import android.view.View;

public class ViewOffsetHelper {
    public int layoutLeft;
    public int layoutTop;
    public int offsetLeft;
    public int offsetTop;
    public final View view;

    public final void applyOffsets() {
        ClipBoundsCompat.offsetTopAndBottom(this.view, this.offsetTop - (this.view.getTop() - this.layoutTop));
        View view = this.view;
        int left = this.offsetLeft - (view.getLeft() - this.layoutLeft);
        view.offsetLeftAndRight(left);
    }

    public ViewOffsetHelper(View view) {
        this.view = view;
    }
}
