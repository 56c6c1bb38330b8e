/*
 * CoordinatorLayout behavior that lays out a child normally, then shifts it by offsets through a
 * ViewOffsetHelper created on the first layout. Offsets requested before the helper exists wait as
 * pending values, are applied in the next onLayoutChild, and are then reset to zero. layoutChild
 * can be overridden to change the base layout.
 */
package obfuscated;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public int pendingLeftOffset;
    public int pendingTopOffset;
    public ViewOffsetHelper offsetHelper;

    public ViewOffsetBehavior() {
        this.pendingTopOffset = 0;
        this.pendingLeftOffset = 0;
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pendingTopOffset = 0;
        this.pendingLeftOffset = 0;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // Layout must come first, because the helper records the new top and left as the base its
        // offsets are added to.
        layoutChild(parent, child, layoutDirection);
        if (this.offsetHelper == null) {
            this.offsetHelper = new ViewOffsetHelper(child);
        }
        ViewOffsetHelper viewOffsetHelper = this.offsetHelper;
        viewOffsetHelper.layoutTop = viewOffsetHelper.view.getTop();
        viewOffsetHelper.layoutLeft = viewOffsetHelper.view.getLeft();
        viewOffsetHelper.applyOffsets();
        // A pending value of 0 is skipped, so setting 0 before the first layout has no effect.
        int i = this.pendingTopOffset;
        if (i != 0) {
            ViewOffsetHelper helper = this.offsetHelper;
            if (helper.offsetTop != i) {
                helper.offsetTop = i;
                helper.applyOffsets();
            }
            this.pendingTopOffset = 0;
        }
        // Handled the same way as the top offset.
        i = this.pendingLeftOffset;
        if (i != 0) {
            ViewOffsetHelper helper = this.offsetHelper;
            if (helper.offsetLeft != i) {
                helper.offsetLeft = i;
                helper.applyOffsets();
            }
            this.pendingLeftOffset = 0;
        }
        return true;
    }

    public void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    /**
     * Returns 0 before the first layout, even when a top offset is pending.
     */
    public int getTopOffset() {
        ViewOffsetHelper viewOffsetHelper = this.offsetHelper;
        return viewOffsetHelper != null ? viewOffsetHelper.offsetTop : 0;
    }

    /**
     * Returns true only when an existing helper's offset changes. Before the first layout the
     * value is stored as pending and false is returned. Example: with the helper at 10,
     * setTopOffset(10) returns false and setTopOffset(25) applies it and returns true.
     */
    public boolean setTopOffset(int offset) {
        ViewOffsetHelper viewOffsetHelper = this.offsetHelper;
        boolean changed = false;
        if (viewOffsetHelper != null) {
            if (viewOffsetHelper.offsetTop != offset) {
                viewOffsetHelper.offsetTop = offset;
                viewOffsetHelper.applyOffsets();
                changed = true;
            }
            return changed;
        }
        this.pendingTopOffset = offset;
        return false;
    }
}
