/*
 * Keyed resource for decoding frames from a ParcelFileDescriptor video, with a fixed id string as
 * its key. Retrievers come from a replaceable factory that creates a new MediaMetadataRetriever on
 * each call.
 */
package obfuscated;

import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

public class VideoFrameDecoder implements KeyedResource<ParcelFileDescriptor> {
    public static final RetrieverFactory DEFAULT_FACTORY = new RetrieverFactory();
    public int frameIndex;
    public RetrieverFactory factory;

    public VideoFrameDecoder() {
        factory = DEFAULT_FACTORY;
        // The frame index starts at -1.
        frameIndex = -1;
    }

    @Override
    public String getId() {
        return "VideoBitmapDecoder.com.bumptech.glide.load.resource.bitmap";
    }

    public static class RetrieverFactory {
        public MediaMetadataRetriever createRetriever() {
            return new MediaMetadataRetriever();
        }
    }

}
