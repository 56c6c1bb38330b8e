// Stand-in for material's MaterialButtonBackgroundDrawable (package-private in the library) as
// MaterialButtonHelper (a copy in obfuscated) builds it: a RippleDrawable over the button's inset
// background.
package obfuscated;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;

/**
 * The button background: content under a ripple limited to mask.
 */
public class ButtonRippleDrawable extends RippleDrawable {
    public ButtonRippleDrawable(ColorStateList color, InsetDrawable content, Drawable mask) {
        super(color, content, mask);
    }
}
