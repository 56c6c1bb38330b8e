/*
 * Holds an ordered list of Keyframe objects from the varargs, caching their count, the last
 * keyframe and its interpolator; toString joins each keyframe's describe() text.
 */
package obfuscated;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Arrays;

public class Keyframes {

    public Keyframe lastKeyframe;

    public int count;
    public Interpolator interpolator;
    public ArrayList<Keyframe> keyframes;
    public Evaluator evaluator;

    public Object evaluate(float fraction) {
        throw null;
    }

    @Override
    public String toString() {
        String str = " ";
        for (int i = 0; i < count; i++) {
            str += keyframes.get(i).describe() + "  ";
        }
        return str;

    }

    public Keyframes(Keyframe... keyframeArr) {
        int length = keyframeArr.length;
        count = length;
        keyframes = new ArrayList();
        keyframes.addAll(Arrays.asList(keyframeArr));
        // At least one keyframe is required, since with none get(0) throws
        // IndexOutOfBoundsException.
        Keyframe firstKeyframe = keyframes.get(0);
        lastKeyframe = keyframes.get(count - 1);
        // The interpolator comes from the last keyframe, not the first.
        interpolator = lastKeyframe.interpolator;
    }

    public Keyframes clone() {
        throw null;
    }
}
