// Stand-in for material's MotionTiming as StateListAnimator2 (the MotionSpec copy in obfuscated)
// builds it: the served one keeps its repeat fields private. Plain stand-in.
package obfuscated;

import android.animation.TimeInterpolator;

/**
 * When and how one property animates: delay, duration, interpolator and repeat.
 */
public class TimingData {
    public final long delay;
    public final long duration;
    public final TimeInterpolator interpolator;
    public int repeatCount = 0;
    public int repeatMode = 1;

    public TimingData(long delay, long duration, TimeInterpolator interpolator) {
        this.delay = delay;
        this.duration = duration;
        this.interpolator = interpolator;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TimingData that = (TimingData) o;
        return delay == that.delay && duration == that.duration && repeatCount == that.repeatCount
                && repeatMode == that.repeatMode && interpolator.getClass().equals(that.interpolator.getClass());
    }

    @Override
    public int hashCode() {
        int result = (int) (delay ^ (delay >>> 32));
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        result = 31 * result + interpolator.getClass().hashCode();
        result = 31 * result + repeatCount;
        result = 31 * result + repeatMode;
        return result;
    }
}
