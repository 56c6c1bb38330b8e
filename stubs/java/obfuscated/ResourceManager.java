// Stand-in for appcompat's ResourceManagerInternal, as DrawableTintManager calls it; it hands on to
// an instance of the served class of its own, so the library's shared one keeps its own hooks.
package obfuscated;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatWidgetAccess;
import androidx.appcompat.widget.ResourceManagerInternal;

/**
 * Loads drawables and tint lists, letting one hook decide the tint rules for known resources.
 */
public final class ResourceManager {
    public static ResourceManager instance;

    public final ResourceManagerInternal resourceManager;

    /**
     * Tint rules for the library's own drawables.
     */
    public interface Hook {
        boolean tintDrawableIfSupported(Context context, int resId, Drawable drawable);

        ColorStateList getTintList(Context context, int resId);

        PorterDuff.Mode getTintModeForResource(int resId);

        boolean tintDrawableLayers(Context context, int resId, Drawable drawable);

        Drawable createDrawable(ResourceManager resourceManager, Context context, int resId);
    }

    public ResourceManager(ResourceManagerInternal resourceManager) {
        this.resourceManager = resourceManager;
    }

    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager(new ResourceManagerInternal());
        }
        return instance;
    }

    public void addHook(final Hook hook) {
        AppCompatWidgetAccess.setHooks(resourceManager, new AppCompatWidgetAccess.ResourceHooks() {
            @Override
            public Drawable createDrawableFor(ResourceManagerInternal rm, Context context, int resId) {
                return hook.createDrawable(ResourceManager.this, context, resId);
            }

            @Override
            public boolean tintDrawable(Context context, int resId, Drawable drawable) {
                return hook.tintDrawableLayers(context, resId, drawable);
            }

            @Override
            public ColorStateList getTintListForDrawableRes(Context context, int resId) {
                return hook.getTintList(context, resId);
            }

            @Override
            public boolean tintDrawableUsingColorFilter(Context context, int resId, Drawable drawable) {
                return hook.tintDrawableIfSupported(context, resId, drawable);
            }

            @Override
            public PorterDuff.Mode getTintModeForDrawableRes(int resId) {
                return hook.getTintModeForResource(resId);
            }
        });
    }

    public Drawable getDrawable(Context context, int resId) {
        return resourceManager.getDrawable(context, resId);
    }

    public Drawable getDrawableWithFlag(Context context, int resId, boolean failIfNotKnown) {
        return AppCompatWidgetAccess.getDrawable(resourceManager, context, resId, failIfNotKnown);
    }

    /** Drops the drawables cached for context, as after a configuration change. */
    public void clearCaches(Context context) {
        resourceManager.onConfigurationChanged(context);
    }

    public ColorStateList getColorStateList(Context context, int resId) {
        return AppCompatWidgetAccess.getTintList(resourceManager, context, resId);
    }

    public static PorterDuffColorFilter getPorterDuffColorFilter(int color, PorterDuff.Mode mode) {
        return ResourceManagerInternal.getPorterDuffColorFilter(color, mode);
    }

    /**
     * Applies the tint list and mode that tint holds, for the given drawable state.
     */
    public static void tintDrawable(Drawable drawable, TintInfo tint, int[] state) {
        androidx.appcompat.widget.TintInfo served = new androidx.appcompat.widget.TintInfo();
        served.mTintList = tint.tintList;
        served.mHasTintList = tint.hasTintList;
        served.mTintMode = tint.tintMode;
        served.mHasTintMode = tint.hasTintMode;
        AppCompatWidgetAccess.tintDrawable(drawable, served, state);
    }
}
