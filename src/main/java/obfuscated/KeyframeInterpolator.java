package obfuscated;

import android.view.animation.Interpolator;

/**
 * An {@link android.view.animation.Interpolator} that allows for multiple points on the `0`-`1`
 * interval. The input range is divided equally between the interpolation values, which may be
 * arbitrarily set.
 */
public abstract class KeyframeInterpolator implements Interpolator
{

  public final float[] values;

  public final float step;

  public KeyframeInterpolator(float[] values)
  {
    this.values = values;
    this.step = 1 / ((float) this.values.length - 1);
  }

  @Override
  public float getInterpolation(float x)
  {
    if (x >= 1)
    {
      return 1;
    }
    else if (x <= 0)
    {
      return 0;
    }

    // Select the starting value. This is the min of the next value and the last element's index.
    // For values right at the end, the last index value would otherwise be out of bounds.
    int index = Math.min((int) (x * (values.length - 1)), values.length - 2);

    return GeneralUtils.scaleFloat(values[index + 1],
        values[index], (x - (index * step)) / step, values[index]);
  }
}
