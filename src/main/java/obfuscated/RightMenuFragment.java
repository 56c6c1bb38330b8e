/*
 * Data fragment for the right sliding menu layout that fetches nothing and is never cached. Its
 * only state is blockOnSuccess, saved and restored under the key "blockOnSucess".
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;

import pt.millennium.corpApp.R;

public class RightMenuFragment extends BaseDataFragment {

    public boolean blockOnSuccess;

    @Override
    public int getLayoutId() {
        return R.layout.sliding_right_menu;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public String getFragmentTag() {
        return "RightMenuFragment";
    }


    @Override
    public boolean shouldGetData(View rootView) {

        return false;
    }

    @Override
    public boolean hasSavedData(Bundle b) {
        // Any non-null bundle counts as saved data, so restoreInstanceState reads from it; a
        // bundle without the key yields false.
        boolean hasData = b != null;
        return hasData;
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putBoolean("blockOnSucess", blockOnSuccess);
    }

    @Override
    public void restoreInstanceState(Bundle state) {
        blockOnSuccess = state.getBoolean("blockOnSucess");
    }
}
