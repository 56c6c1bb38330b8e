// Stand-in for material's MaterialButton as MaterialButtonHelper (a copy of an older helper in
// obfuscated) drives it: the served button's setInternalBackground is package-private and it keeps
// its own helper, so this is a plain AppCompatButton that takes the helper's background.
package obfuscated;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button whose background is built by MaterialButtonHelper.
 */
public class MaterialButton extends AppCompatButton {
    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the helper's background directly. */
    public void setInternalBackground(Drawable background) {
        super.setBackgroundDrawable(background);
    }
}
