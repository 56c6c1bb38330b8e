// Stand-in for appcompat's TintTypedArray, as the copies in obfuscated call it (field typedArray).
package obfuscated;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.TintTypedArray;

/**
 * Styled attributes whose drawables and colour lists are loaded through the served appcompat
 * library, so tinted resources resolve as appcompat widgets expect. Callers recycle through
 * typedArray.
 */
public class StyledAttributes {
    public final TintTypedArray tintTypedArray;
    public final TypedArray typedArray;

    public StyledAttributes(TintTypedArray tintTypedArray) {
        this.tintTypedArray = tintTypedArray;
        this.typedArray = tintTypedArray.getWrappedTypeArray();
    }

    public static StyledAttributes obtainStyledAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        return new StyledAttributes(TintTypedArray.obtainStyledAttributes(context, set, attrs, defStyleAttr, defStyleRes));
    }

    public Drawable getDrawable(int index) {
        return tintTypedArray.getDrawable(index);
    }

    public CharSequence getText(int index) {
        return tintTypedArray.getText(index);
    }

    public int getInt(int index, int defValue) {
        return tintTypedArray.getInt(index, defValue);
    }

    public int getResourceId(int index, int defValue) {
        return tintTypedArray.getResourceId(index, defValue);
    }

    public int getDimensionPixelSize(int index, int defValue) {
        return tintTypedArray.getDimensionPixelSize(index, defValue);
    }

    public int getDimensionPixelOffset(int index, int defValue) {
        return tintTypedArray.getDimensionPixelOffset(index, defValue);
    }

    public ColorStateList getColorStateList(int index) {
        return tintTypedArray.getColorStateList(index);
    }

    public boolean hasValue(int index) {
        return tintTypedArray.hasValue(index);
    }
}
