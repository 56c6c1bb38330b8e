package obfuscated;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search action on the timeline's search field: the typed text becomes the
 * filter's label (sent as the search text) and the timeline reloads from the first page.
 */
public class SearchActionListener implements TextView.OnEditorActionListener {
    public final OperationsTimelineFragment fragment;

    public SearchActionListener(OperationsTimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        if (fragment.filter == null) {
            fragment.filter = new PaymentParams();
        }
        fragment.filter.setLabel(view.getText().toString());
        GuiUtils.hideKeyboard(fragment.getActivity());
        fragment.resetTimeline();
        return true;
    }
}
