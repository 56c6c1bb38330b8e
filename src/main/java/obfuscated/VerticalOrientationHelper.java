package obfuscated;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical-axis helper over a RecyclerView.LayoutManager. Edge and space values come from the
 * layout manager; view starts and ends come from margins or the transformed bounds.
 */
public final class VerticalOrientationHelper extends LayoutOrientationHelper {
    public VerticalOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager, null);
    }

    @Override
    public int getTotalSpace() {
        return layoutManager.h();
    }

    @Override
    public int getEndAfterPadding() {
        // Equals getTotalSpace() minus getEndPadding().
        return layoutManager.h() - layoutManager.n();
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return layoutManager.h(view) + layoutParams.leftMargin + layoutParams.rightMargin;
    }

    @Override
    public int getViewStart(View view) {
        // The top margin is subtracted here and getViewEnd adds the bottom margin, so both edges
        // include the margins.
        return layoutManager.j(view) - ((RecyclerView.LayoutParams) view.getLayoutParams()).topMargin;
    }

    @Override
    public int getDecoratedEnd(View view) {
        // Reuses tmpRect to avoid allocating, so the result must be read before another call
        // overwrites it.
        layoutManager.getTransformedBoundingBox(view, true, this.tmpRect);
        return this.tmpRect.bottom;
    }

    @Override
    public int getStartAfterPadding() {
        return layoutManager.q();
    }

    @Override
    public int getSpaceForDisplay() {
        // getTotalSpace() minus both paddings. For example, 1000 - 24 - 16 = 960.
        return layoutManager.h() - layoutManager.q() - layoutManager.n();
    }

    @Override
    public void offsetChildren(int i) {
        layoutManager.f(i);
    }

    @Override
    public int getDecoratedMeasurementInOther(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return layoutManager.g(view) + layoutParams.topMargin + layoutParams.bottomMargin;
    }

    @Override
    public int getDecoratedStart(View view) {
        layoutManager.getTransformedBoundingBox(view, true, this.tmpRect);
        return this.tmpRect.top;
    }

    @Override
    public int getViewEnd(View view) {
        return layoutManager.e(view) + ((RecyclerView.LayoutParams) view.getLayoutParams()).bottomMargin;
    }

    @Override
    public int getEndPadding() {
        return layoutManager.n();
    }

    @Override
    public int getMode() {
        return layoutManager.i();
    }

    @Override
    public int getChildCount() {
        return layoutManager.t();
    }
}
