// Stand-in for appcompat's AppCompatTextHelper (package-private in the served library), as the
// widget copies in obfuscated call it; it hands on to the served helper.
package obfuscated;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatWidgetAccess;

/**
 * Applies appcompat text attributes (all caps, fonts, compound drawable tints) to a TextView.
 */
public class TextHelper {
    public final Object helper;

    public TextHelper(TextView view) {
        this.helper = AppCompatWidgetAccess.newTextHelper(view);
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        AppCompatWidgetAccess.loadFromAttributes(helper, attrs, defStyleAttr);
    }

    public void applyCompoundDrawablesTints() {
        AppCompatWidgetAccess.applyCompoundDrawablesTints(helper);
    }

    public void onSetTextAppearance(Context context, int resId) {
        AppCompatWidgetAccess.onSetTextAppearance(helper, context, resId);
    }
}
