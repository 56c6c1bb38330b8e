/*
 * Static view helpers: transition alpha and layout bounds are routed to a single
 * DefaultViewTransitionHelper, transition alpha is exposed as an animatable Property, overlay and
 * window helpers are created per view, and visibility is written straight into a view's flag field
 * by reflection. The helper instance and the reflected field are static and shared by every
 * caller.
 */
package obfuscated;

import android.graphics.Rect;
import android.util.Property;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * The transition library's view helper. The screens call their view helpers ({@link GuiUtils}) under
 * this name too, so it extends GuiUtils and offers both.
 */
public class ViewUtils extends GuiUtils {

    /**
     * Created once in the static block and used by every delegating method.
     */
    public static final ViewTransitionHelper viewUtilsImpl;
    public static Field viewFlagsField;
    public static boolean viewFlagsFieldFetched;

    /**
     * Lets property animators drive transition alpha; both get and set go through viewUtilsImpl.
     */
    public static final Property<View, Float> TRANSLATION_ALPHA;

    static {
        viewUtilsImpl = new DefaultViewTransitionHelper();
        TRANSLATION_ALPHA = new Property<View, Float>(Float.class, "translationAlpha") {
            @Override
            public Float get(final View view) {
                return ViewUtils.getTranslationAlpha(view);
            }

            @Override
            public void set(final View view, final Float n) {
                ViewUtils.viewUtilsImpl.setTransitionAlpha(view, n);
            }
        };
        new Property<View, Rect>(Rect.class, "clipBounds") {
            @Override
            public Rect get(final View view) {
                return ClipBoundsCompat.getClipBounds(view);
            }

            @Override
            public void set(final View view, final Rect clipBounds) {
                ClipBoundsCompat.setClipBounds(view, clipBounds);
            }
        };
    }

    public static DrawableListener createOverlay(final View view) {
        return new OverlayImpl(view);
    }

    public static float getTranslationAlpha(final View view) {
        return ViewUtils.viewUtilsImpl.getTransitionAlpha(view);
    }

    public static WindowHelperCompat createWindowHelper(final View view) {
        return new WindowHelperImpl(view);
    }

    public static void setLeftTopRightBottom(final View view, final int n, final int n2, final int n3, final int n4) {
        ViewUtils.viewUtilsImpl.setLeftTopRightBottom(view, n, n2, n3, n4);
    }

    public static void setTransitionVisibility(final View view, final int n) {
        // The field lookup is attempted only once; if it fails, viewFlagsField stays null and
        // every later call returns without changing the view.
        if (!ViewUtils.viewFlagsFieldFetched) {
            try {
                (ViewUtils.viewFlagsField = View.class.getDeclaredField("mViewFlags")).setAccessible(true);
            } catch (NoSuchFieldException ex) {
            }
            ViewUtils.viewFlagsFieldFetched = true;
        }
        if (ViewUtils.viewFlagsField != null) {
            try {
                // Clears only the bits in mask 0xC and ORs in n, e.g. flags 0x18 with n = 4 become
                // 0x14; an IllegalAccessException leaves the view unchanged.
                ViewUtils.viewFlagsField.setInt(view, (n | (0xFFFFFFF3 & ViewUtils.viewFlagsField.getInt(view))));
            } catch (IllegalAccessException ex2) {
            }
        }
    }

    /**
     * Shows the string resource in upper case in the given text colour.
     */
    public static TextView setUpperCaseTextAndColor(View view, int textResId, int color) {
        return setUpperCaseTextAndColor(view, view.getResources().getString(textResId), color);
    }
}
