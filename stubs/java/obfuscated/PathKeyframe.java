// Stand-in for Lottie's PathKeyframe (not public in the served Lottie), as the copies in obfuscated
// call it.
package obfuscated;

import android.graphics.Path;
import android.graphics.PointF;

import com.airbnb.lottie.value.Keyframe;

/**
 * A keyframe of a point that moves along a path.
 */
public class PathKeyframe extends Keyframe<PointF> {
    public Path path;

    public PathKeyframe(PointF value) {
        super(value);
    }
}
