/*
 * ToggleButton that supports background tinting and compound drawable tints through two helpers.
 * Both helpers read their attributes with the platform toggle button style as the default.
 * drawableStateChanged applies both tints again after each state change. The background setters
 * pass the change on to the background helper, and the support tint getters and setters go through
 * it. Overridden methods check the helper fields for null because a superclass constructor can
 * call them before those final fields are assigned.
 */
package obfuscated;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class TintedToggleButton extends ToggleButton implements Marker16 {

    public final BackgroundTintHelper backgroundHelper;
    public final TextHelper textHelper;

    public TintedToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.buttonStyleToggle);
        ThemeUtils.a(this, getContext());
        this.backgroundHelper = new BackgroundTintHelper(this);
        // The background helper reads its attributes before the text helper, and both use the same
        // attrs and default style attribute.
        this.backgroundHelper.loadFromAttributes(attrs, android.R.attr.buttonStyleToggle);

        this.textHelper = new TextHelper(this);
        this.textHelper.loadFromAttributes(attrs, android.R.attr.buttonStyleToggle);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        BackgroundTintHelper backgroundTintHelper = this.backgroundHelper;
        if (backgroundTintHelper != null) {
            // Tints are applied again after super updates the drawable state, so they follow the
            // new pressed or checked state.
            backgroundTintHelper.applySupportBackgroundTint();
        }
        TextHelper textHelper = this.textHelper;
        if (textHelper != null) {
            textHelper.applyCompoundDrawablesTints();
        }
    }

    public ColorStateList getSupportBackgroundTintList() {
        BackgroundTintHelper backgroundTintHelper = this.backgroundHelper;
        // Returns null, not a default list, while the helper is missing.
        return backgroundTintHelper != null ? backgroundTintHelper.getBackgroundTintList() : null;
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        BackgroundTintHelper backgroundTintHelper = this.backgroundHelper;
        return backgroundTintHelper != null ? backgroundTintHelper.getBackgroundTintMode() : null;
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        BackgroundTintHelper backgroundTintHelper = this.backgroundHelper;
        if (backgroundTintHelper != null) {
            // The helper is informed only after super has installed the new drawable.
            backgroundTintHelper.clearBackgroundTint();
        }
    }

    @Override
    public void setBackgroundResource(int i) {
        super.setBackgroundResource(i);
        BackgroundTintHelper backgroundTintHelper = this.backgroundHelper;
        if (backgroundTintHelper != null) {
            // The resource id is passed on after super has set the background from it.
            backgroundTintHelper.setBackgroundResource(i);
        }
    }

    public void setSupportBackgroundTintList(ColorStateList colorStateList) {
        BackgroundTintHelper backgroundTintHelper = this.backgroundHelper;
        if (backgroundTintHelper != null) {
            // Calls made before the helper exists are dropped, not stored for later.
            backgroundTintHelper.setBackgroundTintList(colorStateList);
        }
    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode mode) {
        BackgroundTintHelper backgroundTintHelper = this.backgroundHelper;
        if (backgroundTintHelper != null) {
            backgroundTintHelper.setBackgroundTintMode(mode);
        }
    }
}
