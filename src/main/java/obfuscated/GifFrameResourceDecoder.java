package obfuscated;

/**
 * Decodes the current frame of a GifDecoderInput; width and height are ignored.
 */
public class GifFrameResourceDecoder implements ResourceDecoder {
  public final BitmapPool bitmapPool;

  public GifFrameResourceDecoder(BitmapPool bitmapPool) {
    this.bitmapPool = bitmapPool;
  }

  @Override
  public Resource decode(Object source, int width, int height) {
    // Any other source type fails with ClassCastException.
    return BitmapResource.of(((GifDecoderInput) source).getNextFrame(), bitmapPool);
  }

  @Override
  public String getId() {
    return "GifFrameResourceDecoder.com.bumptech.glide.load.resource.gif";
  }
}
