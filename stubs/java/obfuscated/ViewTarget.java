// Stand-in for Glide 3's ImageViewTarget, as the copies in obfuscated call it (ViewTarget).
package obfuscated;

import android.widget.ImageView;

/**
 * A target that shows its resource in an {@link ImageView}, through the transition if one is given.
 */
public abstract class ViewTarget<Z> extends ViewHolder<Z> {
    public ViewTarget(ImageView view) {
        super(view);
    }

    /** The resource is set directly unless the transition sets it itself. */
    @Override
    public void onResourceReady(Z resource, Matcher animation) {
        if (animation == null || !animation.matches(resource, this)) {
            setResource(resource);
        }
    }

    /** Shows the resource in the view. */
    public abstract void setResource(Z resource);
}
