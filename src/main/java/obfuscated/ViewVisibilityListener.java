/*
 * Animation listener with empty default handlers, so implementers override only the callbacks they
 * need.
 */
package obfuscated;

import android.view.View;

public abstract interface ViewVisibilityListener extends AnimatorListener
{
  public default void onAnimationStart(View view) {}
  
  public default void onAnimationEnd(View view) {}
  
  public default void onAnimationCancel(View view) {}
}
