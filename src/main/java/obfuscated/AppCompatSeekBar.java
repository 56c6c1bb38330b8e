/*
 * SeekBar that wires in an AppCompatSeekBarHelper: the constructor checks the theme and loads
 * attributes, and the overrides keep the helper's tick-mark drawable in step with the view's state
 * and draw it each frame.
 */
package obfuscated;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class AppCompatSeekBar extends SeekBar {
   public final AppCompatSeekBarHelper a;

   public AppCompatSeekBar(Context context, AttributeSet attrs) {
      super(context, attrs, AndroidAttrs.seekBarStyle);
      // Only logs an error when the theme lacks the AppCompat attribute; construction continues.
      ThemeUtils.a(this, this.getContext());
      this.a = new AppCompatSeekBarHelper(this);
      this.a.loadFromAttributes(attrs, AndroidAttrs.seekBarStyle);
   }

   @Override
   public void drawableStateChanged() {
      super.drawableStateChanged();
      AppCompatSeekBarHelper helper = this.a;
      Drawable drawable = helper.tickMark;
      // Invalidates only when setState reports that the drawable actually changed, avoiding
      // needless redraws.
      if (drawable != null && drawable.isStateful() && drawable.setState(helper.view.getDrawableState())) {
         helper.view.invalidateDrawable(drawable);
      }

   }

   @Override
   public void jumpDrawablesToCurrentState() {
      super.jumpDrawablesToCurrentState();
      Drawable drawable = this.a.tickMark;
      if (drawable != null) {
         drawable.jumpToCurrentState();
      }

   }

   @Override
   public synchronized void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // Tick marks are drawn after the standard bar, so they appear on top of it.
      this.a.drawTickMarks(canvas);
   }
}
