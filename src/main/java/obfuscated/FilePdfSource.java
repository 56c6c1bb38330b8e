package obfuscated;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;

public class FilePdfSource implements PdfDocumentOpener {
    public File file;

    public FilePdfSource(File file) {
        this.file = file;
    }

    /**
     * Opens the file read-only and passes str to Pdfium as the document password. A missing file
     * throws FileNotFoundException, an unreadable document IOException.
     */
    @Override
    public PdfDocument openDocument(Context context, PdfiumCore pdfiumCore, String str) throws IOException {
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(this.file, ParcelFileDescriptor.MODE_READ_ONLY);
        try {
            return pdfiumCore.newDocument(fd, str);
        } catch (IOException | RuntimeException e) {
            try {
                fd.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
    }
}
