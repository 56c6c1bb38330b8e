/*
 * Decodes an ImageSource into a Bitmap resource using two injected decoders. The content stream is
 * tried first, and the file descriptor is used only when the stream is absent, throws IOException
 * or yields null.
 */
package obfuscated;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an ImageSource to a Bitmap, trying its stream first and its file descriptor
 * second.
 */
public class ImageVideoBitmapDecoder implements ResourceDecoder {
    public final ResourceDecoder<InputStream, Bitmap> streamDecoder;
    public final ResourceDecoder<ParcelFileDescriptor, Bitmap> fileDescriptorDecoder;

    public ImageVideoBitmapDecoder(ResourceDecoder<InputStream, Bitmap> streamDecoder, ResourceDecoder<ParcelFileDescriptor, Bitmap> fileDescriptorDecoder) {
        this.streamDecoder = streamDecoder;
        this.fileDescriptorDecoder = fileDescriptorDecoder;
    }

    /**
     * Returns null when both sources are null. An IOException from the stream decoder is
     * swallowed, but one from the file descriptor decoder propagates. Input that is not an
     * ImageSource makes the cast throw.
     */
    @Override
    public Resource decode(Object input, int width, int height) throws IOException {
        ImageSource source = (ImageSource) input;
        Resource<Bitmap> result = null;
        InputStream is = source.contentStream;
        if(is != null) {
            try {
                result = this.streamDecoder.decode(is, width, height);
            } catch (IOException e) {
                // fall back to the file descriptor below
            }
        }

        if(result == null) {
            ParcelFileDescriptor fileDescriptor = source.fileDescriptor;
            if(fileDescriptor != null) {
                result = this.fileDescriptorDecoder.decode(fileDescriptor, width, height);
            }
        }

        return result;
    }

    @Override
    public String getId() {
        return "ImageVideoBitmapDecoder.com.bumptech.glide.load.resource.bitmap";
    }
}
