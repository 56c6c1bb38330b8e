package obfuscated;

import android.animation.ValueAnimator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarAccess;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Passes each animated value on to the app bar behavior.
 */
public class OffsetAnimatorListener
  implements ValueAnimator.AnimatorUpdateListener
{
  public final AppBarLayout.Behavior behavior;
  public final CoordinatorLayout parent;
  public final AppBarLayout appBarLayout;
  
  public OffsetAnimatorListener(AppBarLayout.Behavior behavior, CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout)
  {
    this.behavior = behavior;
    this.parent = coordinatorLayout;
    this.appBarLayout = appBarLayout;
  }
  
  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator)
  {
    // The animator must produce Integer values, as ofInt does, or the cast fails. Each value goes
    // to the behavior's header offset with the stored parent and bar.
    AppBarAccess.setHeaderTopBottomOffset(this.behavior, parent, appBarLayout, ((Integer)valueAnimator.getAnimatedValue()).intValue());
  }
}
