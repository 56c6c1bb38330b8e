package obfuscated;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

/**
 * Opens a PDF document from a path; callers must handle IOException.
 */
public interface PdfDocumentOpener {

    /**
     * Opens a {@link PdfDocument} with the given {@link PdfiumCore}.
     */
    PdfDocument openDocument(Context context, PdfiumCore core, String path) throws IOException;
}
