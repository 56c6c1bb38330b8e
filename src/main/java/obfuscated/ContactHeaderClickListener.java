/*
 * Narrows the parent's toggle: the constructor passes every argument straight through, and
 * onClickAction only ever closes the list.
 */
package obfuscated;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;
import wit.android.bcpBankingApp.ui.views.VerticalScrollView;

/**
 * The header row of the open contact list: a tap closes the list.
 */
public class ContactHeaderClickListener extends ContactLayoutClickListener {

    public ContactHeaderClickListener(SlidingMenusActivity activity, LinearLayout listLayout, VerticalScrollView scrollView,
                                      SlidingMenusActivity host, int offsetY, int height, RelativeLayout wrapperLayout, ListView listView) {
        super(activity, listLayout, scrollView, host, offsetY, height, wrapperLayout, listView);
    }

    @Override
    public void onClickAction() {
        // A hidden list stays hidden here, unlike the parent's button, which would open it.
        if (listLayout.getVisibility() == View.VISIBLE) {
            closeList();
        }
    }
}
