package obfuscated;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import pt.millennium.corpApp.R;

/**
 * Height and slide animations for the screens' expandable rows and bottom panels.
 * The height pair keeps the names its callers use, which are swapped against what they do: every
 * caller runs expandHeight on a shown view to hide it (and sets it GONE when the animation ends)
 * and collapseHeight on a hidden view to show it.
 */
public final class ViewAnimations {

    private static final long HEIGHT_DURATION_MS = 300;

    private ViewAnimations() {
    }

    /**
     * Shrinks the view's height from its current height to 0; the listener hears the animation.
     */
    public static void expandHeight(final View view, Animation.AnimationListener listener) {
        final int initialHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(HEIGHT_DURATION_MS);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * Shows the view and grows its height from 0 to its wrapped height, which it keeps at the end.
     * The view is made visible here, since a view that is not shown never runs an animation.
     */
    public static void collapseHeight(final View view, Animation.AnimationListener listener) {
        View parent = (View) view.getParent();
        int width = parent != null ? parent.getWidth() : view.getWidth();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();
        // A height of 0 would cancel the animation on older platforms.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = interpolatedTime == 1f
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(HEIGHT_DURATION_MS);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * Shows the view and slides it in from one height below to its place. The view is made
     * visible here, since a view that is not shown never runs an animation.
     */
    public static void slideUpFromBottom(View view, Context context, Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_translate_down_bottom_screen);
        // The same translation run backwards: from one height below to the view's place.
        animation.setInterpolator(input -> 1f - input);
        animation.setAnimationListener(listener);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    /**
     * Slides the view down out of sight; the listener hides it at the end.
     */
    public static void slideOutBottom(View view, Context context, Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_translate_down_bottom_screen);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * Slides the panel down out of sight, then hides it and the view shown with it (the blurred
     * cover or the toggle behind the panel).
     */
    public static void hideAndCollapse(final View panel, final View companion) {
        slideOutBottom(panel, panel.getContext(), new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                panel.setVisibility(View.GONE);
                companion.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /** Turns the view (an expand arrow) half a turn clockwise and keeps it turned. */
    public static void rotateClockwise(Context context, View view) {
        rotate(view, 0f, 180f);
    }

    /** Turns the view (an expand arrow) back half a turn, to its upright position. */
    public static void rotateCounterClockwise(Context context, View view) {
        rotate(view, 180f, 0f);
    }

    private static void rotate(View view, float fromDegrees, float toDegrees) {
        android.view.animation.RotateAnimation animation = new android.view.animation.RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(HEIGHT_DURATION_MS);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /** Shrinks the view into its centre, then hides it. */
    public static void hideWithScale(final View view, Context context) {
        android.view.animation.ScaleAnimation animation = new android.view.animation.ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(HEIGHT_DURATION_MS);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
