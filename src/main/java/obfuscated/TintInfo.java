package obfuscated;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Holds a tint color list and a tint mode.
 */
public class TintInfo {

    public ColorStateList tintList;
    public boolean hasTintList;
    public PorterDuff.Mode tintMode;
    public boolean hasTintMode;

    /**
     * Resets both values and their flags, so neither counts as set afterwards.
     */
    public void clear() {
        this.tintList = null;
        this.hasTintList = false;

        this.tintMode = null;
        this.hasTintMode = false;
    }
}
