/*
 * Opens a pdf through the given opener off the main thread, opens one page and records its width
 * and height. On the main thread it then passes the document and those two numbers to the PDFView,
 * or hands the view the thrown error. Cancelling closes any opened document and sets the flag that
 * suppresses the success report.
 */
package obfuscated;

import android.content.Context;
import android.os.AsyncTask;

import com.github.barteksc.pdfviewer.PDFView;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

/**
 * Opens a pdf document and the requested page on a background thread
 * and reports the result, or the error, to the {@link PDFView}.
 */
public class PdfLoadTask extends AsyncTask< Void, Void, Throwable> {

	public PdfDocumentOpener documentLoader;
	public Context context;
	public PdfiumCore pdfiumCore;
	public PdfDocument document;
	public String documentPath;
	public int pageIndex;
	public PDFView pdfView;
	public int pageCount;
	public int pageSizeValue;
	public boolean cancelled;

	public PdfLoadTask(PdfDocumentOpener loader, String documentPath, PDFView pdfView, PdfiumCore pdfiumCore, int pageIndex) {
		this.documentLoader = loader;
		this.pageIndex = pageIndex;
		this.cancelled = false;
		this.pdfView = pdfView;
		this.documentPath = documentPath;
		this.pdfiumCore = pdfiumCore;
		this.context = pdfView.getContext();
	}

	@Override
	public Throwable doInBackground(Void... params) {
		try {
			document = this.documentLoader.openDocument(context, this.pdfiumCore,
					documentPath);

			pdfiumCore.openPage(document, pageIndex);
			// pageCount gets the page width and pageSizeValue the page height; onPostExecute
			// passes them to loadComplete in that order.
			pageCount = pdfiumCore.getPageWidth(document, pageIndex);
			pageSizeValue = pdfiumCore.getPageHeight(document, pageIndex);
			return null;
		} catch (Throwable t) {
			// Any failure, including Errors, is returned rather than thrown so onPostExecute can
			// report it.
			return t;
		}
	}

	@Override
	public void onCancelled() {
		cancelled = true;
		if (document != null) {
			pdfiumCore.closeDocument(document);
		}
	}

	@Override
	public void onPostExecute(Throwable t) {
		if (t != null) {
			pdfView.loadError(t);
			return;
		}
		if (!cancelled) {
			pdfView.loadComplete(document, pageCount, pageSizeValue);
		}
	}
}
