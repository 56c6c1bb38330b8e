/*
 * Turns an animator resource into a table of per-property timings: each ObjectAnimator's property
 * name maps to a TimingData holding its start delay, duration, normalized interpolator, repeat
 * count and repeat mode. loadStateListAnimator inflates the resource and flattens it to a list,
 * fromAnimators builds the table, and getTiming looks one property up. Equality and hashing depend
 * only on the table.
 */
package obfuscated;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class StateListAnimator2 {
   /**
    * Keyed by property name; a second animator for the same property replaces the first.
    */
   public final ArrayMap2<String, TimingData> timings = new ArrayMap2<>();

   public TimingData getTiming(String name) {
      boolean hasTiming;
      // An entry whose value is null counts as missing, the same as an absent key.
      if(this.timings.getOrDefault(name, null) != null) {
         hasTiming = true;
      } else {
         hasTiming = false;
      }

      if(!hasTiming) {
         // Callers must ask only for properties the resource animated; any other name throws.
         throw new IllegalArgumentException();
      } else {
         return this.timings.getOrDefault(name, null);
      }
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if(this == other) {
         result = true;
      } else {
         if(other != null) {
            Class otherClass = other.getClass();
            // Exact class match, so a subclass instance is never equal.
            if(StateListAnimator2.class == otherClass) {
               StateListAnimator2 that = (StateListAnimator2)other;
               result = this.timings.equals(that.timings);
               return result;
            }
         }

         result = false;
      }

      return result;
   }

   @Override
   public int hashCode() {
      return this.timings.hashCode();
   }

   @Override
   public String toString() {
      // The result is a newline, the class name, an opening brace, the identity hash in hex, "
      // timings: " and the map, then a closing brace and a newline.
      StringBuilder builder = new StringBuilder();
      builder.append("\n");
      builder.append(StateListAnimator2.class.getName());
      StringBuilder result = builder.append("{");
      builder = new StringBuilder();
      Integer identity = Integer.valueOf(System.identityHashCode(this));
      builder.append(Integer.toHexString(identity.intValue()));
      result.append(builder.toString());
      builder = new StringBuilder();
      builder.append(" timings: ");
      Object timings = this.timings;
      builder.append(timings);
      result.append(builder.toString());
      result.append("}\n");
      return result.toString();
   }

   public static StateListAnimator2 loadStateListAnimator(Context context, int id) {
      StateListAnimator2 result;
      try {
         Animator animator = AnimatorInflater.loadAnimator(context, id);
         if(animator instanceof AnimatorSet) {
            // Only the set's direct children are used; a nested set is not an ObjectAnimator, so
            // fromAnimators throws and the catch below returns null.
            result = fromAnimators(((AnimatorSet)animator).getChildAnimations());
         } else {
            if(animator != null) {
               List<Animator> animators = new ArrayList<>();
               animators.add(animator);
               result = fromAnimators(animators);
            } else {
               result = null;
            }
         }
      } catch (Exception e) {
         // the message is built but not used
         GeneralUtils.newStringBuilder("Can't load animation resource ID #0x").append(Integer.toHexString(id)).toString();
         // Any inflation or conversion failure ends in null, so callers must handle a null result.
         result = null;
      }

      return result;
   }

   public static StateListAnimator2 fromAnimators(List<Animator> animators) {
      StateListAnimator2 spec = new StateListAnimator2();
      int index = 0;

      for(int size = animators.size(); index < size; ++index) {
         Animator animator = animators.get(index);
         StringBuilder message;
         // Called directly, a non-ObjectAnimator aborts the whole table with an
         // IllegalArgumentException.
         if(!(animator instanceof ObjectAnimator)) {
            message = new StringBuilder();
            message.append("Animator must be an ObjectAnimator: ");
            message.append(animator);
            String text = message.toString();
            throw new IllegalArgumentException(text);
         }

         String propertyName = ((ObjectAnimator)animator).getPropertyName();
         long startDelay = animator.getStartDelay();
         long duration = animator.getDuration();
         TimeInterpolator interpolator = animator.getInterpolator();
         // A null or AccelerateDecelerate interpolator becomes the shared accelerate-decelerate
         // one, accelerate and decelerate types are swapped for shared instances, and any other
         // type is kept as is.
         if(!(interpolator instanceof AccelerateDecelerateInterpolator) && interpolator != null) {
            if(interpolator instanceof AccelerateInterpolator) {
               interpolator = InterpolatorHolder.accelerate;
            } else if(interpolator instanceof DecelerateInterpolator) {
               interpolator = InterpolatorHolder.decelerate;
            }
         } else {
            interpolator = InterpolatorHolder.accelerateDecelerate;
         }

         TimingData timing = new TimingData(startDelay, duration, interpolator);
         timing.repeatCount = ((ObjectAnimator)animator).getRepeatCount();
         timing.repeatMode = ((ObjectAnimator)animator).getRepeatMode();
         spec.timings.put(propertyName, timing);
      }

      return spec;
   }
}
