// Stand-in for Lottie's BaseKeyframeAnimation, as the copies in obfuscated call it
// (AnimatableValue); its keyframes and value callback are the served Lottie's.
package obfuscated;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A value animated over keyframes, and the listeners told when it changes.
 *
 * @param <K> The type of the keyframe values.
 * @param <A> The type of the animated value.
 */
public class AnimatableValue<K, A> {
    public final List<ValueChangeListener> listeners = new ArrayList<>();
    public final List<? extends Keyframe<K>> keyframes;
    /** Progress of the whole animation, from 0 to 1. */
    public float currentProgress;
    public LottieValueCallback<A> valueCallback;

    public AnimatableValue(List<? extends Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    /** The keyframe that holds the current progress, or the last one. */
    protected Keyframe<K> getCurrentKeyframe() {
        for (Keyframe<K> keyframe : keyframes) {
            if (keyframe.containsProgress(currentProgress)) {
                return keyframe;
            }
        }
        return keyframes.get(keyframes.size() - 1);
    }

    /** Progress within the current keyframe, after its interpolator. */
    public float getInterpolatedProgress() {
        Keyframe<K> keyframe = getCurrentKeyframe();
        if (keyframe.isStatic()) {
            return 0f;
        }
        float linear = (currentProgress - keyframe.getStartProgress()) / (keyframe.getEndProgress() - keyframe.getStartProgress());
        return keyframe.interpolator != null ? keyframe.interpolator.getInterpolation(linear) : linear;
    }

    public A getValue() {
        return getValue(getCurrentKeyframe(), getInterpolatedProgress());
    }

    /**
     * The value at the given progress within the keyframe: its start value until the keyframe
     * ends. Animations of other value types override this.
     */
    @SuppressWarnings("unchecked")
    public A getValue(Keyframe<K> keyframe, float keyframeProgress) {
        return (A) (keyframeProgress < 1f || keyframe.endValue == null ? keyframe.startValue : keyframe.endValue);
    }

    public void setValueCallback(LottieValueCallback<A> valueCallback) {
        this.valueCallback = valueCallback;
    }

    /** Told when the animated value changes. */
    public interface ValueChangeListener {
        void onValueChanged();
    }

    /**
     * Stand-in for Lottie's animatable value models: the keyframes of one property, from which its
     * animation is made.
     */
    public static class Model<A> {
        public final List<Keyframe<A>> keyframes;

        public Model(List<Keyframe<A>> keyframes) {
            this.keyframes = keyframes;
        }

        public AnimatableValue<A, A> createAnimation() {
            return new AnimatableValue<A, A>(keyframes);
        }
    }
}
