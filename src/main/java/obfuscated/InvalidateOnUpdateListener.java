/*
 * Ties each frame of a ValueAnimator to a redraw of the single view kept from construction.
 */
package obfuscated;

import android.animation.ValueAnimator;
import android.view.View;

import com.google.android.material.transformation.FabTransformationBehavior;

/**
 * Invalidates the view on every animation update.
 */
public class InvalidateOnUpdateListener implements ValueAnimator.AnimatorUpdateListener {

   public final View view;

   public InvalidateOnUpdateListener(FabTransformationBehavior behavior, View view) {
      this.view = view;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animation) {
      // invalidate only schedules a redraw, so the frame is painted on the next draw pass.
      view.invalidate();
   }
}
