// Stand-in for Glide 3's BitmapImageViewTarget, as the copies in obfuscated call it (BitmapTarget).
package obfuscated;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a {@link Bitmap} in an {@link ImageView}.
 */
public class BitmapTarget extends ViewTarget<Bitmap> {
    public BitmapTarget(ImageView view) {
        super(view);
    }

    @Override
    public void setResource(Bitmap resource) {
        ((ImageView) view).setImageBitmap(resource);
    }
}
