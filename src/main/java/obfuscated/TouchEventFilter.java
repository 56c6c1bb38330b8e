/*
 * Single-method contract that receives a MotionEvent and returns a boolean for it.
 */
package obfuscated;

import android.view.MotionEvent;

public interface TouchEventFilter {
   boolean handleTouch(MotionEvent event);
}
