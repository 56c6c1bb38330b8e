package obfuscated;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;

/**
 * Settings of the app's defaults: the inactivity time after which the session locks. The choices
 * come from R.array.settingsInactivityMinutesOptions; the checked one is the time in use, and a
 * new choice is stored through ApplicationManager.setInactivityMinutes (it applies from the next
 * start of the main screen).
 */
public class DefaultSettingsFragment extends BaseDataFragment implements ActionItemAdapter.OnItemClickListener<String> {
    public ListView optionsList;
    public CheckboxListAdapter optionsAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.screen_default_settings;
    }

    @Override
    public String getFragmentTag() {
        return "DefaultSettingsFragment";
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.configurations);
    }

    @Override
    public boolean shouldGetData(View view) {
        ApplicationManager manager = getSlidingActivity().getApplicationManager();
        int[] minutes = getResources().getIntArray(R.array.settingsInactivityMinutesOptions);
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        for (int minute : minutes) {
            values.add(String.valueOf(minute));
            labels.add(getString(R.string.settingsInactivityMinutesOption, minute));
        }
        optionsList = (ListView) view.findViewById(R.id.defaultSettingsList);
        optionsAdapter = new CheckboxListAdapter(getSlidingActivity(), values, labels,
                String.valueOf(manager.getInactivityMinutes()), 0, this);
        optionsList.setAdapter(optionsAdapter);
        optionsList.setDivider(null);
        optionsList.setDividerHeight(0);
        return false;
    }

    /** Stores the chosen inactivity time and checks its row. */
    @Override
    public void onItemClick(View view, Object item) {
        String value = (String) item;
        Logger2.debug("DefaultSettingsFragment", "onItemClick inactivity minutes=%s", value);
        getSlidingActivity().getApplicationManager().setInactivityMinutes(Integer.parseInt(value));
        optionsAdapter.selectedValue = value;
        optionsAdapter.notifyDataSetChanged();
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
}
