package obfuscated;

/**
 * Decodes only the first frame of a GifDecoderInput; width and height are ignored.
 */
public class GifFrameResourceDecoder implements ResourceDecoder {
  public final BitmapPool bitmapPool;

  public GifFrameResourceDecoder(BitmapPool bitmapPool) {
    this.bitmapPool = bitmapPool;
  }

  @Override
  public Resource decode(Object source, int width, int height) {
    // Any other source type fails with ClassCastException.
    return BitmapResource.obtain(((GifDecoderInput) source).getFirstFrame(), bitmapPool);
  }

  @Override
  public String getId() {
    return "GifFrameResourceDecoder.com.bumptech.glide.load.resource.gif";
  }
}
