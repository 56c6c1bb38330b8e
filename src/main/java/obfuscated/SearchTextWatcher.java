package obfuscated;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the timeline's search field while it holds text. Emptying the field
 * drops a searched label and reloads the timeline.
 */
public class SearchTextWatcher implements TextWatcher {
    public final OperationsTimelineFragment fragment;

    public SearchTextWatcher(OperationsTimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.searchClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        if (s.length() == 0 && fragment.filter != null && !StringUtils.isNullOrEmpty(fragment.filter.getLabel())) {
            fragment.filter.setLabel(null);
            fragment.resetTimeline();
        }
    }
}
