package obfuscated;

import android.os.Bundle;

import pt.millennium.corpApp.R;

/**
 * Empty page of the account tabs, used for a tab id that has no screen of its own.
 */
public class PlaceholderFragment extends BaseDataFragment {

    @Override
    public boolean hasSavedData(Bundle bundle) {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_listview_empty_layout;
    }

    @Override
    public void restoreInstanceState(Bundle bundle) {
    }

    @Override
    public void saveState(Bundle bundle) {
    }

    @Override
    public String getFragmentTag() {
        return "PlaceholderFragment";
    }
}
