/*
 * Vertical-axis measurements for a RecyclerView layout manager. The main axis uses height, top and
 * bottom padding and vertical margins; the other axis uses width. Each method reads the layout
 * manager fresh, so results follow its current size, padding and child layout.
 */
package obfuscated;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class VerticalOrientationHelper extends LayoutOrientationHelper {
    public VerticalOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager, null);
    }

    @Override
    public int getEnd() {
        return mLayoutManager.getHeight();
    }

    @Override
    public int getEndAfterPadding() {
        // Equals getEnd() minus getEndPadding().
        return mLayoutManager.getHeight() - mLayoutManager.getPaddingBottom();
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Example: a child with a decorated height of 100 and margins of 8 top and 4 bottom
        // measures 112.
        return mLayoutManager.getDecoratedMeasuredHeight(view) + layoutParams.topMargin + layoutParams.bottomMargin;
    }

    @Override
    public int getDecoratedStart(View view) {
        // The start sits above the decorated top by the top margin, so margins count as part of
        // the child's span; getDecoratedEnd mirrors this with the bottom margin.
        return mLayoutManager.getDecoratedTop(view) - ((RecyclerView.LayoutParams) view.getLayoutParams()).topMargin;
    }

    @Override
    public int getTransformedEndWithDecoration(View view) {
        // Writes into the shared mTmpRect, so each transformed-bounds call overwrites it, and the
        // rectangle must not be kept between calls.
        mLayoutManager.getTransformedBoundingBox(view, true, this.mTmpRect);
        return this.mTmpRect.bottom;
    }

    @Override
    public int getStartAfterPadding() {
        return mLayoutManager.getPaddingTop();
    }

    @Override
    public int getTotalSpace() {
        // getEnd() minus both paddings. For example, 1000 - 24 - 16 = 960.
        return mLayoutManager.getHeight() - mLayoutManager.getPaddingTop() - mLayoutManager.getPaddingBottom();
    }

    @Override
    public void offsetChildren(int i) {
        // Shifts every child vertically by i pixels; positive values move them down.
        mLayoutManager.offsetChildrenVertical(i);
    }

    @Override
    public int getDecoratedMeasurementInOther(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Width plus left and right margins, measured on the cross axis.
        return mLayoutManager.getDecoratedMeasuredWidth(view) + layoutParams.leftMargin + layoutParams.rightMargin;
    }

    @Override
    public int getTransformedStartWithDecoration(View view) {
        mLayoutManager.getTransformedBoundingBox(view, true, this.mTmpRect);
        return this.mTmpRect.top;
    }

    @Override
    public int getDecoratedEnd(View view) {
        return mLayoutManager.getDecoratedBottom(view) + ((RecyclerView.LayoutParams) view.getLayoutParams()).bottomMargin;
    }

    @Override
    public int getEndPadding() {
        return mLayoutManager.getPaddingBottom();
    }

    @Override
    public int getMode() {
        return mLayoutManager.getHeightMode();
    }

    @Override
    public int getModeInOther() {
        return mLayoutManager.getWidthMode();
    }
}
