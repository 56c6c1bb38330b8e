// Stand-in for the keyframe that the animation copy Keyframes holds (android's Keyframe with a public interpolator).
package obfuscated;

import android.view.animation.Interpolator;

/**
 * A value at a fraction of an animation, reached through interpolator.
 */
public class Keyframe {
    public float fraction;
    public Object value;
    public Interpolator interpolator;

    public Keyframe(float fraction, Object value) {
        this.fraction = fraction;
        this.value = value;
    }

    /**
     * Fraction and value, e.g. "0.5:10".
     */
    public String describe() {
        return this.fraction + ":" + this.value;
    }
}
