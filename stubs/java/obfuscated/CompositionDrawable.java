// Stand-in for Lottie's LottieDrawable, as the copies in obfuscated call it (CompositionDrawable);
// it is the served Lottie's drawable.
package obfuscated;

import com.airbnb.lottie.LottieDrawable;

/**
 * The drawable that shows a Lottie composition.
 */
public class CompositionDrawable extends LottieDrawable {
}
