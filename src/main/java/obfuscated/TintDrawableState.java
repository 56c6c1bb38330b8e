/*
 * Shared constant state for a tinting drawable wrapper. It holds the wrapped drawable's state, a
 * tint list, a tint mode and changing-configuration flags, and produces TintedWrappedDrawable
 * instances bound to itself.
 */
package obfuscated;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class TintDrawableState extends Drawable.ConstantState {
    public int changingConfigs;
    public ColorStateList tintList = null;
    public PorterDuff.Mode tintMode = WrappedDrawable.DEFAULT_TINT_MODE;
    public Drawable.ConstantState wrappedState;

    /**
     * Copies every field from the given state; with null the defaults stand: no tint list, the
     * default tint mode, no wrapped state and zero flags.
     */
    public TintDrawableState(TintDrawableState tintDrawableState) {
        if (tintDrawableState != null) {
            this.changingConfigs = tintDrawableState.changingConfigs;
            this.wrappedState = tintDrawableState.wrappedState;
            this.tintList = tintDrawableState.tintList;
            this.tintMode = tintDrawableState.tintMode;
        }
    }

    @Override
    public int getChangingConfigurations() {
        int i = this.changingConfigs;
        Drawable.ConstantState constantState = this.wrappedState;
        // ORs in the wrapped state's flags; for example, own 0x1 with wrapped 0x4 gives 0x5, and a
        // null wrapped state adds nothing.
        return i | (constantState != null ? constantState.getChangingConfigurations() : 0);
    }

    @Override
    public Drawable newDrawable() {
        // Same as passing null resources.
        return newDrawable(null);
    }

    @Override
    public Drawable newDrawable(Resources resources) {
        return new TintedWrappedDrawable(this, resources);
    }
}
