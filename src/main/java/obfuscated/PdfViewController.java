/*
 * Operations a PDF view layer exposes for refresh, scrolling, zoom checks, page navigation and
 * layout with a PDFView.
 */
package obfuscated;

import com.github.barteksc.pdfviewer.PDFView;

public interface PdfViewController {

    void refresh();
    void hideScrollBar();
    boolean isZoomed();
    void setScroll(float pos);
    void recalculate();
    void setPageNum(int page);
    void jumpToPage();
    void setupLayout(PDFView pdfview);
}
