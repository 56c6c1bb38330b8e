/*
 * Shows a loaded resource in an ImageView by casting it to Drawable and setting it as the image.
 */
package obfuscated;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableImageViewTarget extends ViewTarget {

    public DrawableImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void setResource(Object resource) {
        ((ImageView) this.view).setImageDrawable((Drawable) resource);
    }
}
