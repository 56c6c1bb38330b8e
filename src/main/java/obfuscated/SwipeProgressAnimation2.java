package obfuscated;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshAccess;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Animation for the swipe action.
 */
public class SwipeProgressAnimation2 extends Animation {

	public final SwipeRefreshLayout swipeRefreshLayout;

	public SwipeProgressAnimation2(SwipeRefreshLayout refreshLayout) {
		swipeRefreshLayout = refreshLayout;
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		// Falls linearly from the starting scale to zero at the end. At interpolatedTime 0.25 it
		// is 0.75 of it.
		float swipeDistance = -SwipeRefreshAccess.getStartingScale(swipeRefreshLayout) * interpolatedTime + SwipeRefreshAccess.getStartingScale(swipeRefreshLayout);
		SwipeRefreshAccess.setAnimationProgress(swipeRefreshLayout, swipeDistance);
		SwipeRefreshAccess.moveToStart(swipeRefreshLayout, interpolatedTime);
	}
}
