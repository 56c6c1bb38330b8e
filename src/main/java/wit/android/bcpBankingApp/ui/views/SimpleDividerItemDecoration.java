/*
 * Reserves room for and draws the theme's list divider beneath rows of a RecyclerView.
 * getItemOffsets adds the divider's height as bottom space for each row that hasDivider accepts,
 * and onDraw paints the divider into that space across the list's padded width, so both rely on
 * the same hasDivider check.
 */
package wit.android.bcpBankingApp.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's list divider below each row of a vertical list; below the last row only when
 * showLast is set.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final boolean showLast;

    public SimpleDividerItemDecoration(Context context, boolean showLast) {
        // Reads listDivider from the context's theme; a theme without one gives null, and
        // hasDivider then turns off both the offsets and the drawing.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        this.divider = a.getDrawable(0);
        a.recycle();
        this.showLast = showLast;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        if (divider == null) {
            return false;
        }
        int position = parent.getChildAdapterPosition(child);
        // With showLast false and five items, positions 0 to 3 get a divider and position 4 does
        // not; with no adapter, every row gets one.
        return showLast || parent.getAdapter() == null || position < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? divider.getIntrinsicHeight() : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            // Starts below the row's bottom margin, so the divider fills the gap added by
            // getItemOffsets instead of covering the row.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
