package obfuscated;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/** Android >= Lollipop FAB implementation. */
public class LollipopFabImpl extends FloatingActionButtonImpl {
  /** Background inset by the shadow padding when compat padding is enabled. */
  public InsetDrawable insetDrawable;

  public LollipopFabImpl(
      VisibilityImageButton view, ShadowDelegate shadowDelegate) {
    super(view, shadowDelegate);
  }

  @Override
  public void setRippleColor(ColorStateList rippleColor) {
    // A RippleDrawable takes the colour directly. Any other background is left to the superclass.
    if (backgroundDrawable instanceof RippleDrawable) {
      ((RippleDrawable) backgroundDrawable).setColor(RippleColorUtils.toRippleColor(rippleColor));
    } else {
      super.setRippleColor(rippleColor);
    }
  }

  @Override
  public void updatePadding(Rect padding) {
    // shadowDelegate is the button's own delegate, which sets the button's background.
    ShadowDelegate button = this.shadowDelegate;
    if (button.isCompatPaddingEnabled()) {
      // Compat padding: wrap the background in an inset of the shadow padding
      insetDrawable = new InsetDrawable(
          backgroundDrawable, padding.left, padding.top, padding.right, padding.bottom);
      this.shadowDelegate.setBackgroundDrawable(insetDrawable);
    } else {
      button.setBackgroundDrawable(backgroundDrawable);
    }
  }

  @Override
  public void onAttachedToWindow() {
    refreshShadow();
  }

  @Override
  public void setElevations(float elevation, float hoveredFocused, float pressed) {
    // StateListAnimator uses the first state set that matches. So pressed must come before focused
    // and hovered, those before enabled, and EMPTY_STATE_SET must come last as the catch-all.
    StateListAnimator stateListAnimator = new StateListAnimator();
    final AnimatorSet set;

    // Animate elevation and translationZ to our values when pressed
    stateListAnimator.addState(PRESSED_ENABLED_STATE_SET,
        createElevationAnimator(elevation, pressed));

    // Same deal for when focused and hovered
    stateListAnimator.addState(HOVERED_FOCUSED_ENABLED_STATE_SET,
        createElevationAnimator(elevation, hoveredFocused));
    stateListAnimator.addState(FOCUSED_ENABLED_STATE_SET,
        createElevationAnimator(elevation, hoveredFocused));

    // Animate translationZ to our value when hovered but neither focused nor pressed
    stateListAnimator.addState(HOVERED_ENABLED_STATE_SET,
        createElevationAnimator(elevation, hoveredFocused));

    // Animate translationZ to 0 when any other state is set
    final List<Animator> animatorList = new ArrayList<>();
    animatorList.add(
        ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0));

    // Only on SDK 24 and lower, translationZ is first animated to its current value for 100 ms
    // before it drops to 0.
    if (Build.VERSION.SDK_INT <= 24) {
      animatorList.add(
          ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, view.getTranslationZ())
              .setDuration(100));
    }

    set = new AnimatorSet();
    animatorList.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, 0f).setDuration(100));
    // This runs in sequence: elevation is set instantly, then translationZ animates to 0 over 100
    // ms.
    set.playSequentially(animatorList.toArray(new Animator[0]));
    set.setInterpolator(INTERPOLATOR);
    stateListAnimator.addState(ENABLED_STATE_SET, set);

    stateListAnimator.addState(EMPTY_STATE_SET,
        createElevationAnimator(0f, 0f));

    view.setStateListAnimator(stateListAnimator);

    // getPadding() depends on elevation only with compat padding, so only then does the shadow need
    // refreshing.
    if (shadowDelegate.isCompatPaddingEnabled()) {
      refreshShadow();
    }
  }

  /** Create an elevation animator which sets elevation and animates translation z to the given values. */
  public final Animator createElevationAnimator(
      float elevation, float translationZ) {
    final AnimatorSet set = new AnimatorSet();
    // Both animators start together. Elevation jumps at once while translationZ animates for 100
    // ms.
    set.play(ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0))
        .with(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, translationZ).setDuration(100));
    set.setInterpolator(INTERPOLATOR);
    return set;
  }

  @Override
  public float getElevation() {
    return view.getElevation();
  }

  @Override
  public void onCompatShadowChanged() {
    // no-op
  }

  @Override
  public void onStateChanged(int[] state) {
  }

  @Override
  public void getPadding(Rect rect) {
    if (shadowDelegate.isCompatPaddingEnabled()) {
      final float radius = shadowDelegate.getRadius();
      // Example: elevation 6 and shadowSize 2 give vInset 8, and vPadding is ceil(8 * 1.5) = 12. A
      // size of 56 gives a radius of 28.
      final float vInset = getElevation() + shadowSize;
      final int hPadding = (int) Math.ceil(CosineHelper.blend(vInset, radius, false));
      final int vPadding = (int) Math.ceil(vInset * 1.5f);
      rect.set(hPadding, vPadding, hPadding, vPadding);
    } else {
      rect.set(0, 0, 0, 0);
    }
  }

  @Override
  public boolean requiresPadding() {
    return false;
  }
}
