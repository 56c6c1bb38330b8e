package obfuscated;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

/**
 * This evaluator can be used to perform type interpolation between <code>Matrix</code> objects.
 */
public class MatrixEvaluator implements TypeEvaluator {
    /** Start matrix values. */
    public final float[] startValues = new float[9];

    /** End matrix values, overwritten with the interpolated result. */
    public final float[] endValues = new float[9];

    /** Temporary matrix to return result. */
    public final Matrix tempMatrix = new Matrix();

    @Override
    public Object evaluate(float fraction, Object startObject, Object endObject) {
        Matrix startMatrix = (Matrix) startObject;
        Matrix endMatrix = (Matrix) endObject;

        startMatrix.getValues(startValues);
        endMatrix.getValues(endValues);

        for (int t = 0; t < 9; t++) {
            // Each of the nine entries is blended linearly and written back into endValues; with
            // start 2, end 10 and fraction 0.25 the entry becomes 4.
            endValues[t] = (endValues[t] - startValues[t]) * fraction + startValues[t];
        }
        tempMatrix.setValues(endValues);
        // The same matrix instance is returned on every call, so a caller that keeps a result must
        // copy it before the next evaluate.
        return tempMatrix;
    }
}
