// Stand-in for material's FloatingActionButtonImpl (package-private in the served library) as
// LollipopFabImpl and VisibilityAnimatorListener (copies in obfuscated) call it. Plain stand-in; the
// background and shadow go to the ShadowDelegate, which the served FloatingActionButton implements.
package obfuscated;

import android.animation.TimeInterpolator;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.animation.AnimationUtils;

/**
 * Background, elevation and shadow padding of a floating action button.
 */
public abstract class FloatingActionButtonImpl extends ButtonAnimationController {
    public static final TimeInterpolator INTERPOLATOR = AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR;

    // State sets, in the order the elevation animators are added to the state list.
    public static final int[] PRESSED_ENABLED_STATE_SET = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    public static final int[] HOVERED_FOCUSED_ENABLED_STATE_SET = {android.R.attr.state_hovered, android.R.attr.state_focused, android.R.attr.state_enabled};
    public static final int[] FOCUSED_ENABLED_STATE_SET = {android.R.attr.state_focused, android.R.attr.state_enabled};
    public static final int[] HOVERED_ENABLED_STATE_SET = {android.R.attr.state_hovered, android.R.attr.state_enabled};
    public static final int[] ENABLED_STATE_SET = {android.R.attr.state_enabled};
    public static final int[] EMPTY_STATE_SET = new int[0];

    public final VisibilityImageButton view;
    public final ShadowDelegate shadowDelegate;
    /** The button's background, as set on it without padding. */
    public Drawable backgroundDrawable;
    /** Extra shadow beyond the elevation (the pressed translation). */
    public float shadowSize;
    private float elevation;
    private final Rect tmpRect = new Rect();

    public FloatingActionButtonImpl(VisibilityImageButton view, ShadowDelegate shadowDelegate) {
        super(view);
        this.view = view;
        this.shadowDelegate = shadowDelegate;
    }

    public void setRippleColor(ColorStateList rippleColor) {
        if (backgroundDrawable != null) {
            DrawableCompat.setTintList(backgroundDrawable, RippleColorUtils.toRippleColor(rippleColor));
        }
    }

    /** Sets the background, inset by padding when the button uses compat padding. */
    public void updatePadding(Rect padding) {
        shadowDelegate.setBackgroundDrawable(backgroundDrawable);
    }

    public void onAttachedToWindow() {
    }

    /** Records the resting elevation; the pressed and hovered ones are for subclasses. */
    public void setElevations(float elevation, float hoveredFocused, float pressed) {
        this.elevation = elevation;
        refreshShadow();
    }

    public float getElevation() {
        return elevation;
    }

    public void onCompatShadowChanged() {
        refreshShadow();
    }

    public void onStateChanged(int[] state) {
    }

    /** The padding the shadow needs around the button. */
    public void getPadding(Rect rect) {
        rect.set(0, 0, 0, 0);
    }

    public boolean requiresPadding() {
        return true;
    }

    /** Recomputes the shadow padding and applies it to the button. */
    public final void refreshShadow() {
        Rect rect = tmpRect;
        getPadding(rect);
        updatePadding(rect);
        shadowDelegate.setShadowPadding(rect.left, rect.top, rect.right, rect.bottom);
    }
}
