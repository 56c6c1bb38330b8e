// Stand-in for the transition library's ViewUtilsApi29, as ViewUtils creates it.
package obfuscated;

import android.graphics.Matrix;
import android.view.View;

/**
 * View helpers of the transition library, done by the framework's own View methods.
 */
public class DefaultViewTransitionHelper extends ViewTransitionHelper {
    @Override
    public void transformMatrixToGlobal(View v, Matrix m) {
        v.transformMatrixToGlobal(m);
    }

    @Override
    public void transformMatrixToLocal(View v, Matrix m) {
        v.transformMatrixToLocal(m);
    }

    @Override
    public void setTransitionAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    @Override
    public float getTransitionAlpha(View view) {
        return view.getTransitionAlpha();
    }

    @Override
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    /** Nothing to save: the framework keeps transition alpha apart from alpha. */
    @Override
    public void saveNonTransitionAlpha(View view) {
    }

    @Override
    public void clearNonTransitionAlpha(View view) {
    }
}
