/*
 * Holds a ViewGroup and a Runnable; a(view) returns the ri stored under the view's current-scene
 * transition tag.
 */
package obfuscated;

import android.view.View;
import android.view.ViewGroup;

public class ri {
   public ViewGroup a;
   public Runnable b;

   public static ri a(View view) {
      return (ri)view.getTag(TransitionIds.transition_current_scene);
   }
}
