/*
 * Clears the animation on the given view when its cancel signal fires; the host argument is not
 * kept.
 */
package obfuscated;

import android.view.View;

public class AnimationCancelListener implements CancelSignal.OnCancelListener
{
  public final View animatedView;

  public AnimationCancelListener(AnimationContext host, View animatedView)
  {
    this.animatedView = animatedView;
  }

  @Override
  public void onCancel()
  {
    animatedView.clearAnimation();
  }
}
