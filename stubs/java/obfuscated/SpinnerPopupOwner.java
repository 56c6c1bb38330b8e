// Stand-in for appcompat's ListPopupWindow as the popup copies in obfuscated call it (fields
// anchorView, dropDownList); it extends the served class.
package obfuscated;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * Drop-down list popup anchored to a view.
 */
public class SpinnerPopupOwner extends ListPopupWindow {
    public View anchorView;
    /** The list shown by this popup, when it is one of this tree's lists. */
    public DropDownListView dropDownList;

    public SpinnerPopupOwner(Context context) {
        super(context);
    }

    @Override
    public void setAnchorView(View anchor) {
        super.setAnchorView(anchor);
        this.anchorView = anchor;
    }

    public void showPopup() {
        show();
    }
}
