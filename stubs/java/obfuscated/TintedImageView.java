// Stand-in for appcompat's AppCompatImageView as ActionMenuPresenter names it; it is the served class.
package obfuscated;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view with appcompat tinting.
 */
public class TintedImageView extends AppCompatImageView {
    public TintedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
