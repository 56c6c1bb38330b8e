/*
 * Draws a draggable page-number handle inside a PDFView and keeps its position in step with the
 * document's scroll. setupLayout sizes, aligns and attaches the handle and stores pdfView, so it
 * must run before setScroll or refresh, which use pdfView without a null check. The viewer calls
 * setScroll to show and place the handle. A drag in onTouchEvent moves the handle through
 * setPosition and sends a relative offset back to pdfView. positionOffset is shared by both paths,
 * and lifting the finger schedules hideRunnable to hide the handle one second later.
 */
package obfuscated;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * Scroll handle for PDFView that shows the current page number.
 */

public class ScrollHandleView extends RelativeLayout implements PdfViewController {

    /**
     * Used for dp conversion and drawable lookup. isStartSide picks the left or top edge instead
     * of the right or bottom, and the constructor sets it to false.
     */
    public Context context;
    public boolean isStartSide;
    public TextView pageNumberView;

    /**
     * positionOffset is a pixel length along the scroll axis, updated by setPosition. touchOffset
     * is the gap between the finger and the handle edge at press time, so the handle does not jump
     * under the finger.
     */
    public float positionOffset = 0f;
    public float touchOffset;

    public PDFView pdfView;

    /**
     * Built with no Looper argument, this Handler posts to the thread that created the view.
     */
    public Handler handler = new Handler();
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideScrollBar();
        }
    };

    public ScrollHandleView(Context context) {
        super(context);
        this.context = context;
        isStartSide = false;
        pageNumberView = new TextView(context);
        setVisibility(INVISIBLE);
        setTextColor(Color.BLACK);
        setTextSize(16);
    }

    /**
     * Moves the handle along the scroll axis and recomputes positionOffset. The axis is Y and
     * height when pdfView.isSwipeVertical() is true, X and width otherwise. NaN or infinite input is dropped.
     * pdfView is used without a null check, so setupLayout must run first.
     */
    private void setPosition(float pos) {
        if (Float.isInfinite(pos) || Float.isNaN(pos)) {
            return;
        }

        float pdfViewSize;
        if (pdfView.isSwipeVertical()) {
            pdfViewSize = pdfView.getHeight();
        } else {
            pdfViewSize = pdfView.getWidth();
        }

        // The offset is removed before clamping pos to the range from 0 to the view length minus
        // 40dp. If 40dp is 120px, a 1000px-tall view caps pos at 880.
        pos -= positionOffset;

        if (pos < 0) {
            pos = 0f;
        } else if (pos > pdfViewSize - Preconditions.dpToPx(context, 40)) {
            pos = pdfViewSize - Preconditions.dpToPx(context, 40);
        }

        if (pdfView.isSwipeVertical()) {
            setY(pos);
        } else {
            setX(pos);
        }
        float p;
        float documentLength;
        int pdfViewLength;
        if (pdfView.isSwipeVertical()) {
            p = getY();
            documentLength = getHeight();
            pdfViewLength = pdfView.getHeight();
        } else {
            p = getX();
            documentLength = getWidth();
            pdfViewLength = pdfView.getWidth();
        }
        // Scales the handle position by the handle's length over the viewer's. With p = 500, an
        // old offset of 0, a pdfView height of 1000 and a handle height of 120, the result is 60.
        positionOffset = (p + positionOffset) / (float) pdfViewLength * documentLength;
        invalidate();
    }

    @Override
    public void recalculate() {
        setVisibility(VISIBLE);
    }

    @Override
    public void jumpToPage() {
        handler.postDelayed(hideRunnable, 1000);
    }

    @Override
    public void refresh() {
        pdfView.removeView(this);
    }

    /**
     * Whether the handle is currently visible.
     */
    @Override
    public boolean isZoomed() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void hideScrollBar() {
        setVisibility(INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Default handling applies until setupLayout has attached the view, while there are no
        // pages, or while pdfView.documentFitsView() is true.
        if (pdfView == null || pdfView.getPageCount() <= 0 || pdfView.documentFitsView()) {
            return super.onTouchEvent(event);
        }

        // A press stops any fling, cancels a pending hide and records touchOffset. It then falls
        // through to MOVE, so the handle also moves on the press itself.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                pdfView.stopFling();
                handler.removeCallbacks(hideRunnable);
                if (pdfView.isSwipeVertical()) {
                    touchOffset = event.getRawY() - getY();
                } else {
                    touchOffset = event.getRawX() - getX();
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (pdfView.isSwipeVertical()) {
                    setPosition(event.getRawY() - touchOffset + positionOffset);
                    // The fraction sent is positionOffset over the handle's own length; for
                    // example, 60 / 120 = 0.5.
                    pdfView.setPositionOffset(positionOffset / (float) getHeight(), false);
                } else {
                    setPosition(event.getRawX() - touchOffset + positionOffset);
                    pdfView.setPositionOffset(positionOffset / (float) getWidth(), false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                // A release, a cancel or a second finger lifting schedules the hide for one second
                // later.
                jumpToPage();
                return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setPageNum(int pageNum) {
        String text = String.valueOf(pageNum);
        if (!pageNumberView.getText().equals(text)) {
            pageNumberView.setText(text);
        }
    }

    @Override
    public void setScroll(float position) {
        // A hidden handle is shown, and a visible one has its pending hide cancelled so it stays
        // up while scrolling continues. The position fraction is then scaled by the viewer length;
        // for example, 0.25 of 1000px gives 250.
        if (!isZoomed()) {
            recalculate();
        } else {
            handler.removeCallbacks(hideRunnable);
        }
        float length;
        if (pdfView.isSwipeVertical()) {
            length = (float) pdfView.getHeight();
        } else {
            length = (float) pdfView.getWidth();
        }
        setPosition(length * position);
    }

    public void setTextColor(int color) {
        pageNumberView.setTextColor(color);
    }

    public void setTextSize(int size) {
        pageNumberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    @Override
    public void setupLayout(PDFView pdfView) {
        int align, width, height;
        Drawable background;
        // Vertical swiping gets a 65x40dp handle on the right or left edge; horizontal swiping
        // gets a 40x65dp handle on the bottom or top edge.
        if (pdfView.isSwipeVertical()) {
            width = 65;
            height = 40;
            if (isStartSide) {
                align = RelativeLayout.ALIGN_PARENT_LEFT;
                background = ContextCompat.getDrawable(context, ScrollHandleIds.default_scroll_handle_left);
            } else {
                align = RelativeLayout.ALIGN_PARENT_RIGHT;
                background = ContextCompat.getDrawable(context, ScrollHandleIds.default_scroll_handle_right);
            }
        } else {
            width = 40;
            height = 65;
            if (isStartSide) {
                align = RelativeLayout.ALIGN_PARENT_TOP;
                background = ContextCompat.getDrawable(context, ScrollHandleIds.default_scroll_handle_top);
            } else {
                align = RelativeLayout.ALIGN_PARENT_BOTTOM;
                background = ContextCompat.getDrawable(context, ScrollHandleIds.default_scroll_handle_bottom);
            }
        }

        this.setBackground(background);

        LayoutParams lp = new LayoutParams(Preconditions.dpToPx(context, width), Preconditions.dpToPx(context, height));
        lp.setMargins(0, 0, 0, 0);

        LayoutParams tvlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which turns on centering of the page number inside the
        // handle.
        tvlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        addView(pageNumberView, tvlp);

        lp.addRule(align);
        pdfView.addView(this, lp);

        // pdfView is assigned last; until then, onTouchEvent falls back to default handling.
        this.pdfView = pdfView;
    }
}
