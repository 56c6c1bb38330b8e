/*
 * A View that takes the place of another ConstraintLayout child chosen by id, and draws only a
 * grey question mark in the layout editor. setContentId restores the previous content and hides
 * the new one. updatePreLayout then finds the content, flags its layout params as in a placeholder
 * and shows both views. syncSizeWithContent copies the content widget's size onto the
 * placeholder's widget. An id of -1 means no content, in which case emptyVisibility is applied.
 */
package obfuscated;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.PlaceholderAccess;

public class Placeholder extends View {
    public int contentId;
    public View content;
    public int emptyVisibility;

    public Placeholder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Only in the layout editor; at runtime nothing is drawn.
        if (isInEditMode()) {
            canvas.drawRGB(223, 223, 223);
            Paint paint = new Paint();
            paint.setARGB(255, 210, 210, 210);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            Rect bounds = new Rect();
            canvas.getClipBounds(bounds);
            paint.setTextSize(bounds.height());
            // The clip size is saved first because getTextBounds below overwrites the same Rect
            // with the glyph's bounds.
            int cHeight = bounds.height();
            int cWidth = bounds.width();
            paint.setTextAlign(Paint.Align.LEFT);
            paint.getTextBounds("?", 0, 1, bounds);
            // Centres the glyph using its measured bounds. For a 100x40 clip whose glyph has left
            // 2, width 20, height 30 and bottom 0, x = 50 - 10 - 2 = 38 and y = 20 + 15 - 0 = 35.
            float x = cWidth / 2.0f - bounds.width() / 2.0f - bounds.left;
            float y = cHeight / 2.0f + bounds.height() / 2.0f - bounds.bottom;
            canvas.drawText("?", x, y, paint);
        }
    }

    public void setContentId(int id) {
        // The same id returns early, leaving every visibility as it is.
        if (contentId == id) {
            return;
        }
        // The previous content is made visible again and its isInPlaceholder flag cleared before the id
        // changes.
        if (content != null) {
            content.setVisibility(View.VISIBLE);
            PlaceholderAccess.setInPlaceholder((ConstraintLayout.LayoutParams) content.getLayoutParams(), false);
            content = null;
        }
        contentId = id;
        if (id != -1) {
            // The lookup goes through the parent, so the placeholder must already be attached; the
            // content field stays null until updatePreLayout finds the view.
            View v = ((View) getParent()).findViewById(id);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }

    public void updatePreLayout(ConstraintLayout container) {
        // With no content id the empty visibility is applied first; if a view is found afterwards,
        // VISIBLE overrides it.
        if (contentId == -1 && !isInEditMode()) {
            setVisibility(emptyVisibility);
        }
        content = container.findViewById(contentId);
        // Found content gets its isInPlaceholder flag set, and both it and the placeholder are made visible.
        if (content != null) {
            PlaceholderAccess.setInPlaceholder((ConstraintLayout.LayoutParams) content.getLayoutParams(), true);
            content.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        }
    }

    public View getContent() {
        return content;
    }

    public int getEmptyVisibility() {
        return emptyVisibility;
    }

    public void setEmptyVisibility(int vis) {
        emptyVisibility = vis;
    }

    // Copies the content's size onto this placeholder's widget in each direction that is not fixed.
    public void syncSizeWithContent() {
        if (content == null) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
        ConstraintLayout.LayoutParams layoutParamsContent = (ConstraintLayout.LayoutParams) content.getLayoutParams();
        // The size reads below happen while the content's widget is visible; it is set back to gone at the end, so keep both
        // writes around them.
        layoutParamsContent.getConstraintWidget().setVisibility(View.VISIBLE);
        // Only directions that are not FIXED are copied; a fixed-width placeholder keeps its width
        // but still takes the content's height.
        if (layoutParams.getConstraintWidget().getHorizontalDimensionBehaviour() != ConstraintWidget.DimensionBehaviour.FIXED) {
            layoutParams.getConstraintWidget().setWidth(layoutParamsContent.getConstraintWidget().getWidth());
        }
        if (layoutParams.getConstraintWidget().getVerticalDimensionBehaviour() != ConstraintWidget.DimensionBehaviour.FIXED) {
            layoutParams.getConstraintWidget().setHeight(layoutParamsContent.getConstraintWidget().getHeight());
        }
        layoutParamsContent.getConstraintWidget().setVisibility(View.GONE);
    }
}
