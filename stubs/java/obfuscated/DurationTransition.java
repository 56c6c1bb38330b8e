// Stand-in for Glide 3's DrawableCrossFadeViewAnimation, as the copies in obfuscated call it
// (DurationTransition).
package obfuscated;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

/**
 * Cross-fades from the drawable an image view shows to the new one; with nothing shown it falls
 * back to the default transition.
 */
public class DurationTransition<T extends Drawable> implements Matcher<T> {
    public final Matcher<T> defaultAnimation;
    public final int duration;

    public DurationTransition(Matcher<T> defaultAnimation, int duration) {
        this.defaultAnimation = defaultAnimation;
        this.duration = duration;
    }

    @Override
    public boolean matches(T current, MatchContext context) {
        Drawable previous = null;
        ImageView imageView = null;
        if (context instanceof ViewHolder && ((ViewHolder<?>) context).view instanceof ImageView) {
            imageView = (ImageView) ((ViewHolder<?>) context).view;
            previous = imageView.getDrawable();
        }
        if (previous != null) {
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {previous, current});
            transitionDrawable.setCrossFadeEnabled(true);
            transitionDrawable.startTransition(duration);
            imageView.setImageDrawable(transitionDrawable);
            return true;
        }
        defaultAnimation.matches(current, context);
        return false;
    }
}
