package obfuscated;

import com.bumptech.glide.util.Util;

/**
 * A base target that reports a fixed size to the size callback.
 * Both dimensions are {@link Integer#MIN_VALUE}.
 *
 * @param <Z> The type of resource that will be made available to the target.
 */
public abstract class SizedTarget<Z> extends ImageTarget<Z> {
  public final int width;
  public final int height;

  /**
   * Both dimensions are always Integer.MIN_VALUE; no constructor takes others.
   */
  public SizedTarget() {
    this.width = Integer.MIN_VALUE;
    this.height = Integer.MIN_VALUE;
  }

  @Override
  public final void getSize(SizeReadyCallback cb) {
    // Whether MIN_VALUE passes is decided by Util.isValidDimensions; if it fails, getSize
    // throws instead of calling back.
    if (!Util.isValidDimensions(width, height)) {
      throw new IllegalArgumentException(
          "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" + " width: "
              + width
              + " and height: "
              + height
              + ", either provide dimensions in the constructor"
              + " or call override()");
    }
    cb.onSizeReady(width, height);
  }
}
