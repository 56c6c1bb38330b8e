/*
 * Supplies image transitions that fade a drawable in over 300 ms, or a no-op transition when the
 * animation is skipped. Two DurationTransition instances are built lazily, one for the first image
 * shown over a placeholder and one for all other cases. Each is built on its first request and
 * reused afterward, so every caller of this factory shares them.
 */
package obfuscated;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class CrossFadeTransitionFactory<T extends Drawable> implements AnimationFactory<T> {

    public final TransitionFactory<T> drawableFactory;

    public DurationTransition<T> crossFadeNoPreview;
    public DurationTransition<T> crossFadeWithPreview;
    public final int duration;

    public CrossFadeTransitionFactory() {
        // The 300 ms value is written twice, once in the field and once for AlphaAnimationFactory,
        // so both must change together.
        this.duration = 300;
        this.drawableFactory = new TransitionFactory<>(new AlphaAnimationFactory(300));
    }

    @Override
    public Matcher<T> createAnimation(boolean skipAnimation, boolean isFirstImageWithPlaceholder) {
        if (skipAnimation) {
            return (Matcher<T>) NoTransition.INSTANCE;
        }
        if (isFirstImageWithPlaceholder) {
            if (this.crossFadeWithPreview == null) {
                this.crossFadeWithPreview = new DurationTransition<>(this.drawableFactory.createTransition(false, true), this.duration);
            }
            return this.crossFadeWithPreview;
        }
        if (this.crossFadeNoPreview == null) {
            this.crossFadeNoPreview = new DurationTransition<>(this.drawableFactory.createTransition(false, false), this.duration);
        }
        return this.crossFadeNoPreview;
    }

    public static class AlphaAnimationFactory implements ViewTransition.AnimationFactory {

        public final int duration;

        public AlphaAnimationFactory(int duration) {
            this.duration = duration;
        }

        public Animation create() {
            // The animation goes from fully transparent (0) to opaque (1).
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration((long) this.duration);
            return animation;
        }
    }
}
