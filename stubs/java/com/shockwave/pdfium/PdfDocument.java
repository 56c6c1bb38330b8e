// Stand-in for pdfium-android's PdfDocument (the served aar needs android.support and a native library): an open
// document, here the sizes of its pages in points, in page order, as PdfiumCore read them from the file.
package com.shockwave.pdfium;

import java.util.List;

public class PdfDocument {
    final List<float[]> pageSizes;

    PdfDocument(List<float[]> pageSizes) {
        this.pageSizes = pageSizes;
    }
}
