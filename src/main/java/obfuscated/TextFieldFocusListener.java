/*
 * When a view receives a focus change while it is pressed, blanks every child TextView of layout
 * from initRange up to but not including endRange, then focuses the child at initRange. The
 * hasFocus value is ignored.
 */
package obfuscated;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TextFieldFocusListener implements View.OnFocusChangeListener {
    public final int endRange;
    public final LinearLayout layout;
    public final int initRange;

    public TextFieldFocusListener(int i, int i2, LinearLayout linearLayout) {
        this.initRange = i;
        this.endRange = i2;
        this.layout = linearLayout;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        if (view.isPressed()) {
            // With initRange 2 and endRange 5, children 2, 3 and 4 are cleared. Each child in that
            // range must be a TextView, or the cast throws.
            for (int i = this.initRange; i < this.endRange; i++) {
                ((TextView) this.layout.getChildAt(i)).setTextKeepState("");
            }
            ((TextView) this.layout.getChildAt(this.initRange)).requestFocus();
        }
    }
}
