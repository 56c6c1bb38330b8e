// Stand-in for core's ViewPropertyAnimatorListener, as the copies in obfuscated implement it.
package obfuscated;

import android.view.View;

/**
 * Hears the start, end and cancel of a view property animation.
 */
public interface AnimatorListener {
    void onAnimationStart(View view);

    void onAnimationEnd(View view);

    /** Most listeners need no cancel step. */
    default void onAnimationCancel(View view) {
    }
}
