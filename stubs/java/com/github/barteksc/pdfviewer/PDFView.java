// Stand-in for android-pdf-viewer's PDFView (not served), with the members that the copies in
// obfuscated call; pages are rendered by the pdfium-android stand-in (com.shockwave.pdfium).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;

import obfuscated.FilePdfSource;
import obfuscated.PdfLoadTask;
import obfuscated.PdfViewController;

/**
 * A plain PDF view: the pages of a loaded document one below the other, each as wide as the view
 * times the zoom, moved by dragging.
 */
public class PDFView extends RelativeLayout {
    public PdfiumCore pdfiumCore;
    public PdfDocument pdfDocument;
    public int pageCount;
    public int pageWidth;
    public int pageHeight;
    public float currentXOffset;
    public float currentYOffset;
    public float zoom = 1f;
    public int currentPage;
    public PdfViewController scrollHandle;
    public final SparseArray<Bitmap> renderedPages = new SparseArray<>();
    public final Rect pageRect = new Rect();
    public float lastTouchY;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        setWillNotDraw(false);
    }

    /** Shows the document, whose pages are all taken to have the size of its first page. */
    public void loadComplete(PdfDocument document, int pageWidth, int pageHeight) {
        if (pdfiumCore == null) {
            pdfiumCore = new PdfiumCore(getContext());
        }
        this.pdfDocument = document;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.pageCount = pdfiumCore.getPageCount(document);
        moveTo(0, 0);
        loadPages();
    }

    /** Drops what is shown and logs why the document could not be loaded. */
    public void loadError(Throwable t) {
        recycle();
        invalidate();
        Log.e("PDFView", "load pdf error", t);
    }

    private void recycle() {
        for (int i = 0; i < renderedPages.size(); i++) {
            renderedPages.valueAt(i).recycle();
        }
        renderedPages.clear();
        if (pdfiumCore != null && pdfDocument != null) {
            pdfiumCore.closeDocument(pdfDocument);
        }
        pdfDocument = null;
        pageCount = 0;
    }

    public int getPageCount() {
        return pageCount;
    }

    /** Pages follow each other from top to bottom. */
    public boolean isSwipeVertical() {
        return true;
    }

    public float getCurrentXOffset() {
        return currentXOffset;
    }

    public float getCurrentYOffset() {
        return currentYOffset;
    }

    public PdfViewController getScrollHandle() {
        return scrollHandle;
    }

    /** Width of a page on screen. */
    private float getScaledPageWidth() {
        return getWidth() * zoom;
    }

    /** Height of a page on screen. */
    private float getScaledPageHeight() {
        return pageWidth > 0 ? getScaledPageWidth() * pageHeight / pageWidth : 0;
    }

    /** Whether the whole document fits in the view, so there is nothing to scroll. */
    public boolean documentFitsView() {
        return pageCount * getScaledPageHeight() <= getHeight();
    }

    /** Moves the document to the offsets, kept within its edges. */
    public void moveTo(float offsetX, float offsetY) {
        float documentHeight = pageCount * getScaledPageHeight();
        currentYOffset = Math.max(Math.min(offsetY, 0), Math.min(0, getHeight() - documentHeight));
        currentXOffset = Math.max(Math.min(offsetX, 0), Math.min(0, getWidth() - getScaledPageWidth()));
        if (scrollHandle != null && !documentFitsView()) {
            scrollHandle.setScroll(-currentYOffset / (documentHeight - getHeight()));
        }
        invalidate();
    }

    /** Moves to the given share (0 to 1) of the document's scroll range. */
    public void setPositionOffset(float progress, boolean moveHandle) {
        moveTo(currentXOffset, (getHeight() - pageCount * getScaledPageHeight()) * progress);
        loadPageByOffset();
    }

    /** Zooms around the pivot, keeping the point under it in place. */
    public void zoomCenteredTo(float zoom, PointF pivot) {
        float ratio = zoom / this.zoom;
        this.zoom = zoom;
        moveTo(currentXOffset * ratio + pivot.x - pivot.x * ratio, currentYOffset * ratio + pivot.y - pivot.y * ratio);
        renderedPages.clear();
    }

    /** Takes the page at the middle of the view as the current one and shows its number. */
    public void loadPageByOffset() {
        float pageHeightOnScreen = getScaledPageHeight();
        if (pageHeightOnScreen <= 0) {
            return;
        }
        int page = (int) ((-currentYOffset + getHeight() / 2f) / pageHeightOnScreen);
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        if (scrollHandle != null) {
            scrollHandle.setPageNum(currentPage + 1);
        }
    }

    /** Renders the pages that are in view and have not been rendered yet. */
    public void loadPages() {
        if (pdfDocument == null || getWidth() == 0) {
            return;
        }
        int width = Math.round(getScaledPageWidth());
        int height = Math.round(getScaledPageHeight());
        if (width <= 0 || height <= 0) {
            return;
        }
        for (int page = 0; page < pageCount; page++) {
            float top = currentYOffset + page * height;
            if (top + height < 0 || top > getHeight() || renderedPages.get(page) != null) {
                continue;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            pdfiumCore.openPage(pdfDocument, page);
            pdfiumCore.renderPageBitmap(pdfDocument, bitmap, page, 0, 0, width, height);
            renderedPages.put(page, bitmap);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderedPages.clear();
        moveTo(currentXOffset, currentYOffset);
        loadPages();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getScaledPageHeight();
        for (int i = 0; i < renderedPages.size(); i++) {
            int top = Math.round(currentYOffset + renderedPages.keyAt(i) * height);
            int left = Math.round(currentXOffset);
            pageRect.set(left, top, left + Math.round(getScaledPageWidth()), top + Math.round(height));
            canvas.drawBitmap(renderedPages.valueAt(i), null, pageRect, null);
        }
    }

    /** Dragging moves the document up and down. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(currentXOffset, currentYOffset + event.getY() - lastTouchY);
                lastTouchY = event.getY();
                loadPageByOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                loadPages();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Nothing flings in this view, so there is nothing to stop. */
    public void stopFling() {
    }

    /** Opens the PDF file in the background and shows it from its first page. */
    public void loadFile(File file) {
        if (pdfiumCore == null) {
            pdfiumCore = new PdfiumCore(getContext());
        }
        new PdfLoadTask(new FilePdfSource(file), null, this, pdfiumCore, 0).execute();
    }
}
