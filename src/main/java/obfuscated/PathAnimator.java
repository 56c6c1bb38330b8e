/*
 * Animates a point along a Path. For each PathKeyframe, getValue returns the start value when
 * there is no path, or a non-null value from the callback if one is set. Otherwise it measures the
 * path and returns the point found at progress times the path length.
 */
package obfuscated;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * 沿路径移动的点动画
 */
public class PathAnimator extends AnimatableValue {

    public final PointF position = new PointF();
    public final float[] coords = new float[2];

    public PathMeasure pathMeasure = new PathMeasure();
    public PathKeyframe lastSegment;

    public PathAnimator(List keyframes) {
        super(keyframes);
    }

    @Override
    public Object getValue(Keyframe keyframe, float progress) {
        // Any keyframe that is not a PathKeyframe fails here with ClassCastException.
        PathKeyframe pathKeyframe = (PathKeyframe) keyframe;

        Path path = pathKeyframe.path;
        if (path == null) {
            return (PointF) keyframe.startValue;
        }

        if (valueCallback != null) {
            PointF pointF =
                    (PointF) valueCallback.getValueInternal(
                            pathKeyframe.startFrame,
                            pathKeyframe.endFrame,
                            pathKeyframe.startValue,
                            pathKeyframe.endValue,
                            getInterpolatedProgress(),
                            progress,
                            currentProgress);
            // A null from the callback falls through to the path computation.
            if (pointF != null) {
                return pointF;
            }
        }

        // compute the position along the path
        if (lastSegment != pathKeyframe) {
            // The PathMeasure is reset only when the keyframe changes, so repeated calls on one
            // segment reuse the same measurement.
            pathMeasure.setPath(path, false);
            lastSegment = pathKeyframe;
        }
        // Example: a length of 200 and progress 0.25 give the point 50 units along; no tangent is
        // requested.
        pathMeasure.getPosTan(pathMeasure.getLength() * progress, coords, null);
        // The same PointF is returned on every call, so a caller that keeps it sees it change.
        position.set(coords[0], coords[1]);
        return position;
    }
}
