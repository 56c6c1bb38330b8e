// Stand-in for the FastOutSlowInInterpolator that SpinnerDrawable (the CircularProgressDrawable copy
// in obfuscated) creates under this name; it is the served interpolator.
package obfuscated;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * The material fast-out-slow-in curve.
 */
public class MaterialInterpolator extends FastOutSlowInInterpolator {
}
