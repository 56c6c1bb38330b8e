/*
 * Matcher that, when the context holds a view, restarts an animation on that view using the
 * factory. matches returns false in every case.
 */
package obfuscated;

import android.view.View;

public class ViewTransition<R> implements Matcher<R> {
    public final AnimationFactory animationFactory;

    public ViewTransition(AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    @Override // obfuscated.Matcher
    public boolean matches(R r, Matcher.MatchContext matchContext) {
        // matchContext must be a ViewHolder, or this cast throws ClassCastException.
        View view = ((ViewHolder) matchContext).view;
        if (view != null) {
            view.clearAnimation();
            // Clearing first stops any running animation. The factory must be a
            // CrossFadeTransitionFactory.AlphaAnimationFactory, or the cast throws.
            view.startAnimation(((CrossFadeTransitionFactory.AlphaAnimationFactory) this.animationFactory).create());
            return false;
        }
        return false;
    }

    public interface AnimationFactory {
    }
}
