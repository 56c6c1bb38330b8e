// Stand-in for the package-private and protected members of appcompat widgets that the appcompat
// copies in obfuscated call (ActionMenuPresenter, ActionBarBackground); it sits in the library's
// package so that it can reach them.
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Public access to ActionMenuView measuring and layout params, to the drawables and flags of an
 * ActionBarContainer, to ResourceManagerInternal's hooks, tint lists and tinting, to the text
 * helper of appcompat text views, and to the TintResources type.
 */
public final class AppCompatWidgetAccess {
    private AppCompatWidgetAccess() {
    }

    /**
     * The hooks of a ResourceManagerInternal, under a public type.
     */
    public interface ResourceHooks {
        Drawable createDrawableFor(ResourceManagerInternal resourceManager, Context context, int resId);

        boolean tintDrawable(Context context, int resId, Drawable drawable);

        ColorStateList getTintListForDrawableRes(Context context, int resId);

        boolean tintDrawableUsingColorFilter(Context context, int resId, Drawable drawable);

        PorterDuff.Mode getTintModeForDrawableRes(int resId);
    }

    public static void setHooks(ResourceManagerInternal resourceManager, final ResourceHooks hooks) {
        resourceManager.setHooks(new ResourceManagerInternal.ResourceManagerHooks() {
            @Override
            public Drawable createDrawableFor(ResourceManagerInternal rm, Context context, int resId) {
                return hooks.createDrawableFor(rm, context, resId);
            }

            @Override
            public boolean tintDrawable(Context context, int resId, Drawable drawable) {
                return hooks.tintDrawable(context, resId, drawable);
            }

            @Override
            public ColorStateList getTintListForDrawableRes(Context context, int resId) {
                return hooks.getTintListForDrawableRes(context, resId);
            }

            @Override
            public boolean tintDrawableUsingColorFilter(Context context, int resId, Drawable drawable) {
                return hooks.tintDrawableUsingColorFilter(context, resId, drawable);
            }

            @Override
            public PorterDuff.Mode getTintModeForDrawableRes(int resId) {
                return hooks.getTintModeForDrawableRes(resId);
            }
        });
    }

    public static Drawable getDrawable(ResourceManagerInternal resourceManager, Context context, int resId,
            boolean failIfNotKnown) {
        return resourceManager.getDrawable(context, resId, failIfNotKnown);
    }

    public static ColorStateList getTintList(ResourceManagerInternal resourceManager, Context context, int resId) {
        return resourceManager.getTintList(context, resId);
    }

    public static void tintDrawable(Drawable drawable, TintInfo tint, int[] state) {
        ResourceManagerInternal.tintDrawable(drawable, tint, state);
    }

    public static int measureChildForCells(View child, int cellSize, int cellsRemaining, int parentHeightMeasureSpec,
            int parentHeightPadding) {
        return ActionMenuView.measureChildForCells(child, cellSize, cellsRemaining, parentHeightMeasureSpec,
                parentHeightPadding);
    }

    public static boolean checkLayoutParams(ActionMenuView view, ViewGroup.LayoutParams p) {
        return view.checkLayoutParams(p);
    }

    public static ActionMenuView.LayoutParams generateLayoutParams(ActionMenuView view, ViewGroup.LayoutParams p) {
        return view.generateLayoutParams(p);
    }

    public static Drawable background(ActionBarContainer container) {
        return container.mBackground;
    }

    public static Drawable stackedBackground(ActionBarContainer container) {
        return container.mStackedBackground;
    }

    public static Drawable splitBackground(ActionBarContainer container) {
        return container.mSplitBackground;
    }

    public static boolean isSplit(ActionBarContainer container) {
        return container.mIsSplit;
    }

    public static boolean isStacked(ActionBarContainer container) {
        return container.mIsStacked;
    }

    public static boolean isTintResources(Resources resources) {
        return resources instanceof TintResources;
    }

    /** A text helper for view, of the served library's AppCompatTextHelper type. */
    public static Object newTextHelper(TextView view) {
        return new AppCompatTextHelper(view);
    }

    public static void loadFromAttributes(Object textHelper, AttributeSet attrs, int defStyleAttr) {
        ((AppCompatTextHelper) textHelper).loadFromAttributes(attrs, defStyleAttr);
    }

    public static void applyCompoundDrawablesTints(Object textHelper) {
        ((AppCompatTextHelper) textHelper).applyCompoundDrawablesTints();
    }

    public static void onSetTextAppearance(Object textHelper, Context context, int resId) {
        ((AppCompatTextHelper) textHelper).onSetTextAppearance(context, resId);
    }
}
