// Stand-in for Glide 3's FileDescriptorBitmapDecoder, as the copies in obfuscated call it.
package obfuscated;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

/**
 * Decodes a video frame from a file descriptor with the retriever of a {@link VideoFrameDecoder}.
 */
public class DescriptorBitmapDecoder implements ResourceDecoder<ParcelFileDescriptor, Bitmap> {
    public final VideoFrameDecoder videoDecoder = new VideoFrameDecoder();
    public final BitmapPool bitmapPool;

    /**
     * The copies pass their decode settings as the second argument; this stand-in does not use
     * them.
     */
    public DescriptorBitmapDecoder(BitmapPool bitmapPool, ArrayPool arrayPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<Bitmap> decode(ParcelFileDescriptor source, int width, int height) {
        MediaMetadataRetriever retriever = videoDecoder.factory.createRetriever();
        Bitmap frame;
        try {
            retriever.setDataSource(source.getFileDescriptor());
            frame = videoDecoder.frameIndex >= 0
                    ? retriever.getFrameAtTime(videoDecoder.frameIndex) : retriever.getFrameAtTime();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // Ignored: the frame is already taken.
            }
        }
        return BitmapResource.of(frame, bitmapPool);
    }

    @Override
    public String getId() {
        return "FileDescriptorBitmapDecoder.com.bumptech.glide.load.data.bitmap";
    }
}
