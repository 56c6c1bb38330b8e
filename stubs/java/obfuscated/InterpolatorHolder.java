// Stand-in for material's AnimationUtils interpolators under the names StateListAnimator2 (a copy
// in obfuscated) reads; each is the served library's shared instance.
package obfuscated;

import android.animation.TimeInterpolator;

import com.google.android.material.animation.AnimationUtils;

/**
 * The shared interpolators that replace the framework's accelerate/decelerate ones.
 */
public final class InterpolatorHolder {
    public static final TimeInterpolator accelerateDecelerate = AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR;
    public static final TimeInterpolator accelerate = AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR;
    public static final TimeInterpolator decelerate = AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR;

    private InterpolatorHolder() {
    }
}
