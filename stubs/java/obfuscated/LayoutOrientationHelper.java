// Stand-in for recyclerview's OrientationHelper, the base of the Horizontal/VerticalOrientationHelper copies.
package obfuscated;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reads child and layout positions along one axis of a layout manager, so layout code can work
 * the same way for both orientations.
 */
public abstract class LayoutOrientationHelper {
    public final RecyclerView.LayoutManager mLayoutManager;
    /** Scratch rectangle for bounding-box reads; a null one given to the constructor is replaced. */
    public final Rect mTmpRect;

    public LayoutOrientationHelper(RecyclerView.LayoutManager layoutManager, Rect tmpRect) {
        this.mLayoutManager = layoutManager;
        this.mTmpRect = tmpRect != null ? tmpRect : new Rect();
    }

    public abstract int getDecoratedStart(View view);

    public abstract int getDecoratedEnd(View view);

    public abstract int getTransformedStartWithDecoration(View view);

    public abstract int getTransformedEndWithDecoration(View view);

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getStartAfterPadding();

    public abstract int getEndAfterPadding();

    public abstract int getEnd();

    public abstract void offsetChildren(int amount);

    public abstract int getTotalSpace();

    public abstract int getEndPadding();

    public abstract int getMode();

    public abstract int getModeInOther();
}
