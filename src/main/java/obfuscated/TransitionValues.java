/*
 * Holds a view, a map of named values captured for it, and a list of Transition2 listeners.
 * Equality and hashing use the view and the map but ignore the listeners.
 */
package obfuscated;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TransitionValues {
   public View view;
   public final Map<String, Object> values = new HashMap();
   public final ArrayList<Transition2> listeners = new ArrayList();

   @Override
   public boolean equals(Object other) {
      if (other instanceof TransitionValues) {
         TransitionValues that = (TransitionValues)other;
         // Views are compared by identity and the maps by content.
         return this.view == that.view && this.values.equals(that.values);
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // The view must be set before this is called, because its hashCode is called directly.
      int result = this.view.hashCode();
      int variable = result * 31 + this.values.hashCode();
      return variable;
   }

   @Override
   public String toString() {
      String returnValue = "TransitionValues@" + Integer.toHexString(this.hashCode()) + ":\n";
      returnValue = returnValue + "    view = " + this.view + "\n";
      returnValue = returnValue + "    values:";

      String key;
      // Each key's line is appended in the loop update, after the body has read that key.
      for(Iterator iterator = this.values.keySet().iterator(); iterator.hasNext(); returnValue = returnValue + "    " + key + ": " + this.values.get(key) + "\n") {
         key = (String)iterator.next();
      }

      return returnValue;
   }
}
