package obfuscated;

import java.io.File;

import com.github.barteksc.pdfviewer.PDFView;
import com.shockwave.pdfium.PdfiumCore;

/**
 * Receives the terms document that CguRegisterFragment downloads: it is shown in the screen's
 * PDF view from its first page, and a failed download shows the screen's error (whose dismissal
 * declines the terms).
 */
public class PdfDownloadCallback implements FileLoadListener {

    public final CguRegisterFragment fragment;

    public PdfDownloadCallback(CguRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadComplete(File file) {
        if (!fragment.isAttachedToActivity()) {
            return;
        }
        PDFView pdfView = fragment.pdfView;
        new PdfLoadTask(new FilePdfSource(file), null, pdfView, new PdfiumCore(fragment.getContext()), 0).execute();
    }

    @Override
    public void onLoadEmpty() {
        if (fragment.isAttachedToActivity()) {
            CguRegisterFragment.showErrorFor(fragment);
        }
    }
}
