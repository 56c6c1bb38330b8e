/*
 * Reports a GifDrawable's memory cost and releases it. The size is its encoded data length plus
 * the first frame's bitmap bytes. recycle stops playback, returns that frame to the bitmap pool
 * and clears the frame loader.
 */
package obfuscated;

import com.bumptech.glide.util.Util;

/**
 * A resource wrapping an {@link GifDrawable}.
 */
public class DrawableResourceWrapper extends DrawableResource<GifDrawable> {
  public DrawableResourceWrapper(GifDrawable drawable) {
    super(drawable);
  }

  @Override
  public int getSize() {
    GifDrawable gif = (GifDrawable) drawable;
    return gif.state.data.length + Util.getBitmapByteSize(gif.state.firstFrame);
  }

  @Override
  public void recycle() {
    ((GifDrawable) drawable).stop();
    GifDrawable gif = (GifDrawable) drawable;
    gif.isRecycled = true;
    gif.state.bitmapPool.put(gif.state.firstFrame);
    gif.frameLoader.clear();
    gif.frameLoader.isRunning = false;
  }
}
