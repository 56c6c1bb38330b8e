// Stand-in for Glide 3's GifResourceEncoder, as the copies in obfuscated call it (ResourceEncoder2).
package obfuscated;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a {@link GifDrawable} to the disk cache as its GIF bytes. Glide re-encodes transformed
 * frames; this stand-in writes the source bytes that the drawable was decoded from.
 */
public class ResourceEncoder2 implements ResourceEncoder<GifDrawable> {
    public final BitmapPool bitmapPool;

    public ResourceEncoder2(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public boolean encode(Resource<GifDrawable> resource, OutputStream os) {
        try {
            os.write(resource.get().state.data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String getId() {
        return "";
    }
}
