/*
 * Pairs a content InputStream with a ParcelFileDescriptor; the constructor stores both as passed,
 * without checks.
 */
package obfuscated;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public class ImageSource {
    public final InputStream contentStream;
    public final ParcelFileDescriptor fileDescriptor;

    public ImageSource(
            final InputStream contentStream,
            final ParcelFileDescriptor fileDescriptor) {
        this.contentStream = contentStream;
        this.fileDescriptor = fileDescriptor;
    }
}
