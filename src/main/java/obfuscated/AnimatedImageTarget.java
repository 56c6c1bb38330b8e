/*
 * Shows a decoded AnimatedDrawable in an ImageView and controls its playback. When a result
 * arrives, a drawable with no animation is wrapped in a CenteredDrawable sized to the view width
 * if both it and the view are near square. The result is then passed to the superclass, kept in
 * animatedDrawable, given loopCount and started. onStart and onStop act on whichever drawable was
 * kept last.
 */
package obfuscated;

import android.graphics.drawable.Animatable;
import android.widget.ImageView;

public class AnimatedImageTarget extends ViewTarget {
   public AnimatedDrawable animatedDrawable;
   /**
    * Starts at -1 and is read only when a resource arrives, so a later change affects only
    * drawables delivered afterwards.
    */
   public int loopCount;

   public AnimatedImageTarget(ImageView view) {
      super(view);
      this.loopCount = -1;
   }

   @Override
   public void onResourceReady(Object resource, Matcher matcher) {
      AnimatedDrawable drawable = (AnimatedDrawable)resource;
      if (!drawable.hasAnimation()) {
         float viewRatio = (float)((ImageView)this.view).getWidth() / (float)((ImageView)this.view).getHeight();
         // Example: a 100x104 view gives about 0.962, which is 0.038 from 1 and counts as square,
         // while 100x110 gives about 0.909 and does not. A zero height yields Infinity or NaN,
         // which always fails the test.
         float drawableRatio = (float)drawable.getIntrinsicWidth() / (float)drawable.getIntrinsicHeight();
         // Square drawables shown in a square view are wrapped so they fill the view width
         if (Math.abs(viewRatio - 1.0F) <= 0.05F && Math.abs(drawableRatio - 1.0F) <= 0.05F) {
            int width = ((ImageView)this.view).getWidth();
            CenteredDrawable centered = new CenteredDrawable(new CenteredDrawable.ConstantStateHolder(drawable.getConstantState(), width), drawable, null);
            drawable = centered;
         }
      }

      super.onResourceReady(drawable, matcher);
      // This keeps the instance that went to the superclass, including a wrapper, so onStart and
      // onStop reach the same object.
      this.animatedDrawable = drawable;
      drawable.setCount(this.loopCount);
      drawable.start();
   }

   @Override
   public void onStart() {
      // Null until the first resource arrives, so a start or stop before then does nothing.
      Animatable animatable = this.animatedDrawable;
      if (animatable != null) {
         animatable.start();
      }

   }

   @Override
   public void onStop() {
      Animatable animatable = this.animatedDrawable;
      if (animatable != null) {
         animatable.stop();
      }

   }

   @Override
   public void setResource(Object resource) {
      // A resource that is not an AnimatedDrawable fails this cast with ClassCastException.
      AnimatedDrawable drawable = (AnimatedDrawable)resource;
      ((ImageView)this.view).setImageDrawable(drawable);
   }
}
