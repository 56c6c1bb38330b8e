package obfuscated;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class TargetFactory {
  /**
   * Checks run in order, so an AnimatedDrawable type is matched before the general Drawable
   * branch. Bitmap must match exactly, and subclasses fall through.
   */
  public <Z> ImageTarget<Z> buildTarget(ImageView view,
      Class<Z> resourceClass) {
    if (AnimatedDrawable.class.isAssignableFrom(resourceClass)) {
      return (ImageTarget<Z>) new AnimatedImageTarget(view);
    } else if (Bitmap.class.equals(resourceClass)) {
      return (ImageTarget<Z>) new BitmapTarget(view);
    } else if (Drawable.class.isAssignableFrom(resourceClass)) {
      return (ImageTarget<Z>) new DrawableImageViewTarget(view);
    } else {
      // Any class not covered above is rejected.
      throw new IllegalArgumentException(
          "Unhandled class: " + resourceClass + ", try .as*(Class).transcode(ResourceTranscoder)");
    }
  }
}
