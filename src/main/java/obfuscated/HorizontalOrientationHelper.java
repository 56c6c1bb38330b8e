/*
 * Maps the orientation helper's start, end and size queries onto the horizontal axis of a
 * RecyclerView layout manager. Start is left, end is right, measurement is width, and the other
 * axis is height. Decorated values add the child's margins to its decorated bounds, so margins
 * count as part of each child's span.
 */
package obfuscated;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class HorizontalOrientationHelper extends LayoutOrientationHelper {
    public HorizontalOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager, null);
    }

    /**
     * Uses the child's bounding box after its transform, with decoration insets included. mTmpRect
     * is scratch space that each call overwrites.
     */
    @Override
    public int getTransformedStartWithDecoration(View view) {
        mLayoutManager.getTransformedBoundingBox(view, true, mTmpRect);
        return mTmpRect.left;
    }

    @Override
    public int getDecoratedEnd(View view) {
        ViewGroup.MarginLayoutParams params =
                (RecyclerView.LayoutParams) view.getLayoutParams();
        return mLayoutManager.getDecoratedRight(view) + params.rightMargin;
    }

    @Override
    public int getTransformedEndWithDecoration(View view) {
        mLayoutManager.getTransformedBoundingBox(view, true, mTmpRect);
        return mTmpRect.right;
    }

    /**
     * A decorated width of 200 with margins of 8 and 8 measures 216.
     */
    @Override
    public int getDecoratedMeasurement(View view) {
        ViewGroup.MarginLayoutParams params =
                (RecyclerView.LayoutParams) view.getLayoutParams();
        return mLayoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin
                + params.rightMargin;
    }

    /**
     * A child with decorated left 100 and left margin 8 starts at 92.
     */
    @Override
    public int getDecoratedStart(View view) {
        ViewGroup.MarginLayoutParams params =
                (RecyclerView.LayoutParams) view.getLayoutParams();
        return mLayoutManager.getDecoratedLeft(view) - params.leftMargin;
    }

    @Override
    public void offsetChildren(int amount) {
        mLayoutManager.offsetChildrenHorizontal(amount);
    }

    @Override
    public int getMode() {
        return mLayoutManager.getWidthMode();
    }

    @Override
    public int getModeInOther() {
        return mLayoutManager.getHeightMode();
    }

    /**
     * Full width, ignoring the right padding, unlike getEndAfterPadding.
     */
    @Override
    public int getEnd() {
        return mLayoutManager.getWidth();
    }

    @Override
    public int getEndAfterPadding() {
        return mLayoutManager.getWidth() - mLayoutManager.getPaddingRight();
    }

    @Override
    public int getEndPadding() {
        return mLayoutManager.getPaddingRight();
    }

    @Override
    public int getStartAfterPadding() {
        return mLayoutManager.getPaddingLeft();
    }

    /**
     * A width of 1080 with 16 padding on each side leaves 1048.
     */
    @Override
    public int getTotalSpace() {
        return mLayoutManager.getWidth() - mLayoutManager.getPaddingLeft() - mLayoutManager.getPaddingRight();
    }

    @Override
    public int getDecoratedMeasurementInOther(View child) {
        ViewGroup.MarginLayoutParams params =
                (RecyclerView.LayoutParams) child.getLayoutParams();
        return mLayoutManager.getDecoratedMeasuredHeight(child) + params.topMargin
                + params.bottomMargin;
    }
}
