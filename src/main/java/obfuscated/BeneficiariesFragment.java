package obfuscated;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.millennium.corpApp.R;
import wit.android.bcpBankingApp.ui.views.HeaderListView;

/**
 * The beneficiaries list of the transfers area (reached from Settings): the cached beneficiaries
 * grouped by type, the beneficiaries added in the app apart from those that come from the bank
 * (IsWeb), in the order of R.array.beneficiaryTypesOrder. A tap expands a row with its details;
 * the name of an expanded app beneficiary opens EditBeneficiaryFragment.
 */
public class BeneficiariesFragment extends BaseDataFragment
        implements SectionedListAdapter.SectionedListListener<Beneficiary> {
    public HeaderListView headerListView;
    public BeneficiariesAdapter adapter;
    public Beneficiary[] beneficiaries;

    @Override
    public boolean shouldGetData(View rootView) {
        headerListView = (HeaderListView) rootView.findViewById(R.id.HeaderListView);
        return true;
    }

    @Override
    public String loadData() {
        beneficiaries = getSlidingActivity().getApplicationManager().getCacheManager().getCardDetailsTable()
                .getContacts(null, null);
        return null;
    }

    @Override
    public void updateUI(String errorMsg) {
        super.updateUI(errorMsg);
        // Index 0 of the order names the app's beneficiaries, index 1 the bank's (IsWeb).
        String[] types = getResources().getStringArray(R.array.beneficiaryTypesOrder);
        Map<String, List<Beneficiary>> beneficiariesByType = new HashMap<String, List<Beneficiary>>();
        if (beneficiaries != null) {
            for (Beneficiary beneficiary : beneficiaries) {
                String type = types[beneficiary.saved ? 1 : 0];
                List<Beneficiary> ofType = beneficiariesByType.get(type);
                if (ofType == null) {
                    ofType = new ArrayList<Beneficiary>();
                    beneficiariesByType.put(type, ofType);
                }
                ofType.add(beneficiary);
            }
        }
        adapter = new BeneficiariesAdapter(beneficiariesByType, true, this, getSlidingActivity());
        headerListView.setAdapter(adapter);
    }

    @Override
    public void onRowClicked(Beneficiary item, View view, Bundle bundle) {
        int action = bundle.getInt("action", 0);
        if (action == 2) {
            // Edit
            EditBeneficiaryFragment editFragment = new EditBeneficiaryFragment();
            Bundle args = new Bundle();
            args.putSerializable("beneficiary_edit_benef", item);
            editFragment.setArguments(args);
            getSlidingActivity().getFragmentNavigator().addContentFragment(editFragment, true);
        } else if (action == 1) {
            // Close: the adapter already collapsed the row.
            adapter.expandedSection = -1;
            adapter.expandedRow = -1;
        } else {
            // Row tap: expand it, collapsing the one open before.
            adapter.collapsedSection = adapter.expandedSection;
            adapter.collapsedRow = adapter.expandedRow;
            adapter.collapsePending = adapter.expandedSection != -1;
            adapter.expandedSection = bundle.getInt("section");
            adapter.expandedRow = bundle.getInt("row");
            adapter.expandPending = true;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSectionClicked(int section) {
    }

    @Override
    public void onSectionToggled(int section) {
    }

    @Override
    public void onFragmentDataReceived(Bundle data) {
        super.onFragmentDataReceived(data);
        // An edited or deleted beneficiary comes back here (success is set after a save only): reload the list.
        if (data != null) {
            getDataAsync();
        }
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.beneficiaries);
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
        return R.layout.item_headerlistview;
    }

    @Override
    public String getFragmentTag() {
        return "BeneficiariesFragment";
    }
}
