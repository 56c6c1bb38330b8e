// Stand-in for Glide 3's GifBitmapWrapperResource, as the copies in obfuscated call it.
package obfuscated;

/**
 * A resource that wraps a {@link DecodeResult}; size and recycling go to the part it holds.
 */
public class GifBitmapResource implements Resource<DecodeResult> {
    public final DecodeResult data;

    public GifBitmapResource(DecodeResult data) {
        if (data == null) {
            throw new NullPointerException("Data must not be null");
        }
        this.data = data;
    }

    @Override
    public DecodeResult get() {
        return data;
    }

    @Override
    public int getSize() {
        return data.bitmapResource != null ? data.bitmapResource.getSize() : data.gifResource.getSize();
    }

    @Override
    public void recycle() {
        if (data.bitmapResource != null) {
            data.bitmapResource.recycle();
        }
        if (data.gifResource != null) {
            data.gifResource.recycle();
        }
    }
}
