// Stand-in for Glide 3's GifHeader, as the copies in obfuscated call it (ArrayPool); it hands on to
// the served Glide's GifHeader.
package obfuscated;

import com.bumptech.glide.gifdecoder.GifHeader;

/**
 * The parsed header of a GIF: its frame count and parse status, with the served Glide's header
 * that the decoder reads.
 */
public class ArrayPool {
    public final GifHeader gifHeader;
    public int frameCount;
    public int status;

    public ArrayPool(GifHeader gifHeader) {
        this.gifHeader = gifHeader;
        this.frameCount = gifHeader.getNumFrames();
        this.status = gifHeader.getStatus();
    }
}
