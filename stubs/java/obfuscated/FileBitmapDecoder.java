// Stand-in for Glide 3's StreamBitmapDecoder (InputStream to Bitmap), as the copies in obfuscated
// call it (FileBitmapDecoder).
package obfuscated;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes a bitmap from a stream with {@link BitmapFactory}, at full size.
 */
public class FileBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
    public final BitmapPool bitmapPool;

    /**
     * The copies pass their decode settings as the second argument; this stand-in decodes with the
     * platform defaults and does not use them.
     */
    public FileBitmapDecoder(BitmapPool bitmapPool, ArrayPool arrayPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<Bitmap> decode(InputStream source, int width, int height) {
        return BitmapResource.of(BitmapFactory.decodeStream(source), bitmapPool);
    }

    @Override
    public String getId() {
        return "StreamBitmapDecoder.com.bumptech.glide.load.resource.bitmap";
    }
}
