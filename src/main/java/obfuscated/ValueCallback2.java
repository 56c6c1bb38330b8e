package obfuscated;

import com.airbnb.lottie.value.LottieFrameInfo;

/**
 * Holds a value and returns it after passing the frame values on.
 *
 * @param <T> The type of value.
 */
public class ValueCallback2<T> {
    public final LottieFrameInfo<T> interpolator = new LottieFrameInfo<>();
    public T value = null;

    public ValueCallback2(T defaultValue) {
        this.value = defaultValue;
    }

    public final T interpolate(
            float startFrame,
            float endFrame,
            T startValue,
            T endValue,
            float linearInterpolation,
            float startFrameNumber,
            float endFrameNumber) {
        // The interpolator receives every frame value, but the result is always the held value,
        // whatever the arguments.
        interpolator.set(
                startFrame,
                endFrame,
                startValue,
                endValue,
                linearInterpolation,
                startFrameNumber,
                endFrameNumber);
        return value;
    }
}
