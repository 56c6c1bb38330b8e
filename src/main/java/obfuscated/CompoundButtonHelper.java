/*
 * Applies compound-button styling to one wrapped CompoundButton. loadFromAttributes reads the
 * button drawable, tint list and tint mode from styled attributes and sets them on the button.
 * applyButtonTint copies the tint list and mode held in this helper's public fields onto the
 * button's drawable, and does nothing unless hasButtonTint or hasButtonTintMode is set by outside
 * code.
 */
package obfuscated;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.core.view.ViewCompat;

public class CompoundButtonHelper {
    public final CompoundButton button;
    public ColorStateList buttonTintList = null;
    public PorterDuff.Mode buttonTintMode = null;
    public boolean hasButtonTint = false;
    public boolean hasButtonTintMode = false;
    public boolean hasPendingTint;

    public CompoundButtonHelper(CompoundButton button) {
        this.button = button;
    }

    public void applyButtonTint() {
        Drawable drawable = this.button.getButtonDrawable();
        if (drawable != null && (this.hasButtonTint || this.hasButtonTintMode)) {
            // mutate gives the drawable its own state, so tinting it does not change other
            // drawables loaded from the same resource.
            Drawable drawable2 = drawable.mutate();
            if (this.hasButtonTint) {
                drawable2.setTintList(this.buttonTintList);
            }
            if (this.hasButtonTintMode) {
                drawable2.setTintMode(this.buttonTintMode);
            }
            // Reapplies the button's current drawable state so a stateful tint shows the matching
            // color at once.
            if (drawable2.isStateful()) {
                drawable2.setState(this.button.getDrawableState());
            }
            // Setting the drawable back makes the button use the tinted copy.
            this.button.setButtonDrawable(drawable2);
        }
    }

    public int checkSdkVersion(int value) {
        return value;
    }

    public void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        boolean buttonDrawableLoaded = false;
        // Attributes come from the CompoundButton styleable, using defStyleAttr and no default
        // style resource.
        StyledAttributes attributes = StyledAttributes.obtainStyledAttributes(this.button.getContext(), attributeSet, AppCompatAttrs.CompoundButton, defStyleAttr, 0);
        CompoundButton compoundButton = this.button;
        // Records the resolved attribute data on the view through ViewCompat before any attribute
        // is read.
        ViewCompat.saveAttributeDataForStyleable(compoundButton, compoundButton.getContext(), AppCompatAttrs.CompoundButton, attributeSet, attributes.typedArray, defStyleAttr, 0);
        try {
            // buttonCompat takes precedence. If its resource id is 0 or cannot be loaded,
            // android:button is tried next.
            if (attributes.hasValue(AppCompatAttrs.CompoundButton_buttonCompat)) {
                int resourceId = attributes.getResourceId(AppCompatAttrs.CompoundButton_buttonCompat, 0);
                if (resourceId != 0) {
                    try {
                        this.button.setButtonDrawable(ColorStateListLoader.getDrawable(this.button.getContext(), resourceId));
                        buttonDrawableLoaded = true;
                    } catch (Resources.NotFoundException notFoundException) {
                        // fall back to android:button below
                    }
                }
            }
            if (!buttonDrawableLoaded && attributes.hasValue(AppCompatAttrs.CompoundButton_android_button)) {
                int resourceId = attributes.getResourceId(AppCompatAttrs.CompoundButton_android_button, 0);
                if (resourceId != 0) {
                    // Unlike the first branch, a NotFoundException here is not caught. It
                    // propagates after the finally block recycles the array.
                    this.button.setButtonDrawable(ColorStateListLoader.getDrawable(this.button.getContext(), resourceId));
                }
            }
            if (attributes.hasValue(AppCompatAttrs.CompoundButton_buttonTint)) {
                CompoundButton tintedButton = this.button;
                // The tint list goes through the button's own setter, not through this helper's
                // fields.
                ColorStateList colorStateList = attributes.getColorStateList(AppCompatAttrs.CompoundButton_buttonTint);
                tintedButton.setButtonTintList(colorStateList);
            }
            if (attributes.hasValue(AppCompatAttrs.CompoundButton_buttonTintMode)) {
                CompoundButton tintedButton = this.button;
                // An absent tint mode reads as -1 and is passed to DrawableHelper.parseTintMode
                // with a null default.
                PorterDuff.Mode mode = DrawableHelper.parseTintMode(attributes.getInt(AppCompatAttrs.CompoundButton_buttonTintMode, -1), null);
                tintedButton.setButtonTintMode(mode);
            }
        } finally {
            // The TypedArray is recycled even when reading throws, so nothing may use it after
            // this method.
            attributes.typedArray.recycle();
        }
    }
}
