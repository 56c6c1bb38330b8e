/*
 * An Animation that forwards its interpolated time, on each frame, as progress to
 * SwipeRefreshLayout through SwipeRefreshAccess.
 */
package obfuscated;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshAccess;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeProgressAnimation extends Animation {
    public final SwipeRefreshLayout refreshLayout;

    public SwipeProgressAnimation(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        SwipeRefreshAccess.setAnimationProgress(refreshLayout, interpolatedTime);
    }
}
