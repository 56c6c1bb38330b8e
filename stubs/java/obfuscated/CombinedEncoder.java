// Stand-in for Glide 3's ImageVideoWrapperEncoder, as the copies in obfuscated call it.
package obfuscated;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encodes an {@link ImageSource} with the stream encoder when it has a stream, and with the file
 * descriptor encoder otherwise.
 */
public class CombinedEncoder implements Encoder<ImageSource> {
    public final Encoder<InputStream> streamEncoder;
    public final Encoder<ParcelFileDescriptor> fileDescriptorEncoder;
    public String id;

    public CombinedEncoder(Encoder<InputStream> streamEncoder, Encoder<ParcelFileDescriptor> fileDescriptorEncoder) {
        this.streamEncoder = streamEncoder;
        this.fileDescriptorEncoder = fileDescriptorEncoder;
    }

    @Override
    public boolean encode(ImageSource data, OutputStream os) {
        if (data.contentStream != null) {
            return streamEncoder.encode(data.contentStream, os);
        }
        return fileDescriptorEncoder.encode(data.fileDescriptor, os);
    }

    @Override
    public String getId() {
        if (id == null) {
            id = streamEncoder.getId() + fileDescriptorEncoder.getId();
        }
        return id;
    }
}
