// Stand-in for appcompat's AppCompatSpinner with its drop-down popup, as DropdownForwardingListener
// calls it; it extends the served class.
package obfuscated;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ListPopupWindow;

/**
 * Spinner whose choices open in a drop-down popup.
 */
public class DropdownMenuView extends AppCompatSpinner {
    public final DropdownItemView popup;

    public DropdownMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.popup = new DropdownItemView(context);
        this.popup.setAnchorView(this);
    }

    public DropdownItemView getInternalPopup() {
        return popup;
    }

    public void showPopup() {
        popup.show();
    }

    /**
     * The drop-down popup of the spinner.
     */
    public static class DropdownItemView extends ListPopupWindow implements Popup {
        public DropdownItemView(Context context) {
            super(context);
        }
    }
}
