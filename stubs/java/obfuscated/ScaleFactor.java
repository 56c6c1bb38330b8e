// Stand-in for Lottie's ScaleXY, as the copies in obfuscated call it (ScaleFactor); it is the
// served Lottie's ScaleXY.
package obfuscated;

import com.airbnb.lottie.value.ScaleXY;

/**
 * A horizontal and a vertical scale.
 */
public class ScaleFactor extends ScaleXY {
    public ScaleFactor(float scaleX, float scaleY) {
        super(scaleX, scaleY);
    }
}
