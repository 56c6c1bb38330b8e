/*
 * Keeps the background tint state for one View and reapplies it to the view's background drawable
 * whenever part of that state changes. It holds two TintInfo slots. backgroundTint is filled by
 * the tint setters, and internalBackgroundTint holds the color state list that DrawableTintManager
 * resolves for the background resource id. Every setter ends in applySupportBackgroundTint, which
 * picks one tint and passes it to DrawableTintManager.tintDrawable with the view's current
 * drawable state.
 */
package obfuscated;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class BackgroundTintHelper {
    /**
     * -1 means no background resource is known; clearBackgroundTint resets it to this value.
     */
    public int backgroundResId = -1;
    public TintInfo backgroundTint;
    public TintInfo internalBackgroundTint;
    public final DrawableTintManager tintManager;
    /**
     * A scratch TintInfo reused across calls to applySupportBackgroundTint instead of being
     * allocated on each call.
     */
    public TintInfo tmpInfo;
    public final View view;

    public BackgroundTintHelper(View view) {
        this.view = view;
        this.tintManager = DrawableTintManager.getInstance();
    }

    public void loadFromAttributes(AttributeSet attributeSet, int i) {
        StyledAttributes a = StyledAttributes.obtainStyledAttributes(this.view.getContext(), attributeSet, AppCompatAttrs.ViewBackgroundHelper, i, 0);
        View view = this.view;
        ClipBoundsCompat.saveAttributeDataForStyleable(view, view.getContext(), AppCompatAttrs.ViewBackgroundHelper, attributeSet, a.typedArray, i, 0);
        try {
            if (a.hasValue(AppCompatAttrs.ViewBackgroundHelper_android_background)) {
                // The id is kept so the tint manager can look up a matching tint list. A null
                // result leaves the internal slot unchanged.
                this.backgroundResId = a.getResourceId(AppCompatAttrs.ViewBackgroundHelper_android_background, -1);
                ColorStateList colorStateList = this.tintManager.getColorStateList(this.view.getContext(), this.backgroundResId);
                if (colorStateList != null) {
                    setInternalBackgroundTint(colorStateList);
                }
            }
            if (a.hasValue(AppCompatAttrs.ViewBackgroundHelper_backgroundTint)) {
                View target = this.view;
                ColorStateList tintList = a.getColorStateList(AppCompatAttrs.ViewBackgroundHelper_backgroundTint);
                // The tint attribute goes to the view's own setter, not to this helper's
                // backgroundTint slot.
                target.setBackgroundTintList(tintList);
            }
            if (a.hasValue(AppCompatAttrs.ViewBackgroundHelper_backgroundTintMode)) {
                View target = this.view;
                PorterDuff.Mode tintMode = DrawableHelper.parseTintMode(a.getInt(AppCompatAttrs.ViewBackgroundHelper_backgroundTintMode, -1), null);
                target.setBackgroundTintMode(tintMode);
            }
        } finally {
            // The attributes are recycled in finally, so this happens even if a lookup throws.
            // They must not be read afterward.
            a.typedArray.recycle();
        }
    }

    public void setBackgroundResource(int i) {
        this.backgroundResId = i;
        setInternalBackgroundTint(this.tintManager != null ? this.tintManager.getColorStateList(this.view.getContext(), i) : null);
        // setInternalBackgroundTint has already applied the tint once by this point.
        applySupportBackgroundTint();
    }

    /**
     * A null list removes the internal slot entirely. A non-null list reuses the existing TintInfo
     * and marks its list as set.
     */
    public void setInternalBackgroundTint(ColorStateList colorStateList) {
        if (colorStateList != null) {
            if (this.internalBackgroundTint == null) {
                this.internalBackgroundTint = new TintInfo();
            }
            this.internalBackgroundTint.tintList = colorStateList;
            this.internalBackgroundTint.hasTintList = true;
        } else {
            this.internalBackgroundTint = null;
        }
        applySupportBackgroundTint();
    }

    public ColorStateList getBackgroundTintList() {
        if (this.backgroundTint != null) {
            return this.backgroundTint.tintList;
        }
        return null;
    }

    public void setBackgroundTintList(ColorStateList colorStateList) {
        if (this.backgroundTint == null) {
            this.backgroundTint = new TintInfo();
        }
        this.backgroundTint.tintList = colorStateList;
        // The flag is set even for a null list, so a null list counts as an explicit tint for the
        // drawable.
        this.backgroundTint.hasTintList = true;
        applySupportBackgroundTint();
    }

    /**
     * Clears only the resource-derived internal tint; a tint set through setBackgroundTintList or
     * setBackgroundTintMode stays.
     */
    public void clearBackgroundTint() {
        this.backgroundResId = -1;
        setInternalBackgroundTint((ColorStateList) null);
        applySupportBackgroundTint();
    }

    public void setBackgroundTintMode(PorterDuff.Mode mode) {
        if (this.backgroundTint == null) {
            this.backgroundTint = new TintInfo();
        }
        this.backgroundTint.tintMode = mode;
        this.backgroundTint.hasTintMode = true;
        applySupportBackgroundTint();
    }

    public PorterDuff.Mode getBackgroundTintMode() {
        if (this.backgroundTint != null) {
            return this.backgroundTint.tintMode;
        }
        return null;
    }

    /**
     * Nothing happens without a background drawable. When an internal tint exists, the view's own
     * tint list or mode wins if either is set. Otherwise backgroundTint is used, and
     * internalBackgroundTint is the last resort. Example: an internal tint is set, the view
     * reports no tint list or mode, and backgroundTint is null, so the internal tint is applied.
     */
    public void applySupportBackgroundTint() {
        Drawable background = this.view.getBackground();
        if (background != null) {
            if (this.internalBackgroundTint != null) {
                // A tint set directly on the view takes precedence over the internal one.
                if (this.tmpInfo == null) {
                    this.tmpInfo = new TintInfo();
                }
                TintInfo tintInfo = this.tmpInfo;
                // The scratch object must be cleared, or flags from the previous call would still
                // apply.
                tintInfo.clear();
                ColorStateList backgroundTintList = ClipBoundsCompat.getBackgroundTintList(this.view);
                if (backgroundTintList != null) {
                    tintInfo.hasTintList = true;
                    tintInfo.tintList = backgroundTintList;
                }
                PorterDuff.Mode backgroundTintMode = this.view.getBackgroundTintMode();
                if (backgroundTintMode != null) {
                    tintInfo.hasTintMode = true;
                    tintInfo.tintMode = backgroundTintMode;
                }
                if (tintInfo.hasTintList || tintInfo.hasTintMode) {
                    DrawableTintManager.tintDrawable(background, tintInfo, this.view.getDrawableState());
                    return;
                }
            }
            if (this.backgroundTint != null) {
                DrawableTintManager.tintDrawable(background, this.backgroundTint, this.view.getDrawableState());
            } else if (this.internalBackgroundTint != null) {
                DrawableTintManager.tintDrawable(background, this.internalBackgroundTint, this.view.getDrawableState());
            }
        }
    }
}
