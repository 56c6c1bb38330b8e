/*
 * Shows the app's name from resources and the version reported by the application manager, filling
 * both labels while the view is set up; nothing is loaded in the background and no state is saved,
 * since both values are read again each time.
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pt.millennium.corpApp.R;

/** The "About" screen of the menu: the app's name and its installed version. */
public class AboutFragment extends BaseDataFragment {

    @Override
    public boolean shouldGetData(View rootView) {
        ((TextView) rootView.findViewById(R.id.AboutAppName)).setText(R.string.app_name);
        ((TextView) rootView.findViewById(R.id.AboutVersion))
                .setText(getSlidingActivity().getApplicationManager().getAppVersion());
        // False asks for no background load, because the labels are already set.
        return false;
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.about);
    }

    @Override
    public boolean hasSavedData(Bundle bundle) {
        return false;
    }

    @Override
    public void restoreInstanceState(Bundle bundle) {
    }

    @Override
    public void saveState(Bundle bundle) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_about;
    }

    @Override
    public String getFragmentTag() {
        return "AboutFragment";
    }
}
