/*
 * getTransitionAlpha returns the view's current alpha divided by a saved alpha, which is stored as
 * a tag under save_non_transition_alpha.
 */
package obfuscated;

import android.graphics.Matrix;
import android.view.View;

public class ViewTransitionHelper {

    public void transformMatrixToGlobal(View v, Matrix m) {
        throw null;
    }

    public void transformMatrixToLocal(View v, Matrix m) {
        throw null;
    }

    public void setTransitionAlpha(View view, float alpha) {
        throw null;
    }

    public float getTransitionAlpha(View view) {
        // With no tag the plain alpha is returned. Alpha 0.3 with a saved 0.6 gives 0.5. A saved 0
        // gives Infinity or NaN, because float division does not throw.
        Float savedAlpha = (Float) view.getTag(TransitionIds.save_non_transition_alpha);
        return savedAlpha != null ? view.getAlpha() / savedAlpha : view.getAlpha();
    }

    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        throw null;
    }

    public void saveNonTransitionAlpha(View view) {
        throw null;
    }

    public void clearNonTransitionAlpha(View view) {
        throw null;
    }

}
