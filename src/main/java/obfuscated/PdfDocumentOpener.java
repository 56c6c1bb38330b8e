package obfuscated;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.FileNotFoundException;

/**
 * Opens a PDF document from a path; callers must handle FileNotFoundException.
 */
public interface PdfDocumentOpener {

    /**
     * Opens a {@link PdfDocument} with the given {@link PdfiumCore}.
     */
    PdfDocument openDocument(Context context, PdfiumCore core, String path) throws FileNotFoundException;
}
