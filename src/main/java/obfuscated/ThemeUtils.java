/*
 * Theme attribute helpers for widgets: resolving a color attribute to a plain color or a
 * ColorStateList, deriving its disabled color, and checking that a context carries an AppCompat
 * theme. Both color lookups write the requested attribute into the shared one-element array g
 * before obtaining styled attributes.
 */
package obfuscated;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public class ThemeUtils {
   /**
    * Per-thread TypedValue reused by a(Context, int) to resolve disabledAlpha without allocating
    * on each call.
    */
   public static final ThreadLocal<TypedValue> a = new ThreadLocal<>();
   /**
    * Negated state_enabled, i.e. the disabled state used to pick a color from a stateful list.
    */
   public static final int[] b = {-android.R.attr.state_enabled};
   public static final int[] c = {android.R.attr.state_focused};
   public static final int[] d;
   public static final int[] e;
   public static final int[] f;
   public static final int[] g;

   static {
      // state sets that are built but never kept
      (new int[1])[0] = android.R.attr.state_activated;
      d = new int[]{android.R.attr.state_pressed};
      e = new int[]{android.R.attr.state_checked};
      (new int[1])[0] = android.R.attr.state_selected;
      f = new int[0];
      g = new int[1];
   }

   /**
    * For a stateful list, returns its disabled-state color, else its default; otherwise scales the
    * plain color's alpha by the theme's disabledAlpha, e.g. alpha 255 with 0.5 gives
    * Math.round(127.5) = 128.
    */
   public static int a(Context context, int attr) {
      ColorStateList list = c(context, attr);
      if (list != null && list.isStateful()) {
         return list.getColorForState(ThemeUtils.b, list.getDefaultColor());
      }
      TypedValue value = a.get();
      if (value == null) {
         value = new TypedValue();
         a.set(value);
      }
      context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true);
      float alpha = value.getFloat();
      int color = b(context, attr);
      return ColorUtils.withAlpha(color, Math.round(Color.alpha(color) * alpha));
   }

   public static int b(Context context, int attr) {
      int[] attrs = ThemeUtils.g;
      attrs[0] = attr;
      // With a null AttributeSet the value comes from the context's theme; getColor returns 0 when
      // it is unset.
      TypedArray array = context.obtainStyledAttributes(null, attrs);
      try {
         return array.getColor(0, 0);
      } finally {
         array.recycle();
      }
   }

   public static ColorStateList c(Context context, int attr) {
      int[] attrs = ThemeUtils.g;
      attrs[0] = attr;
      TypedArray array = context.obtainStyledAttributes(null, attrs);
      try {
         // A color resource id is loaded through ColorStateListLoader first; if there is none or
         // it yields null, getColorStateList's result is returned, which may be null.
         if (array.hasValue(0)) {
            int resourceId = array.getResourceId(0, 0);
            if (resourceId != 0) {
               ColorStateList list = ColorStateListLoader.load(context, resourceId);
               if (list != null) {
                  return list;
               }
            }
         }
         return array.getColorStateList(0);
      } finally {
         array.recycle();
      }
   }

   public static void a(View view, Context context) {
      TypedArray a = context.obtainStyledAttributes(AppCompatAttrs.AppCompatTheme);
      try {
         // Only logs; it does not throw, so a widget built under another theme still constructs.
         if (!a.hasValue(AppCompatAttrs.AppCompatTheme_windowActionBar)) {
            String errMsg = "View " + view.getClass() + " is an AppCompat widget that can only be used "
                  + "with a Theme.AppCompat theme (or descendant).";
            Log.e("ThemeUtils", errMsg);
         }
      } finally {
         a.recycle();
      }
   }
}
