/*
 * Shows who must sign one pending operation. restoreArguments reads the operation, shouldGetData
 * prepares the list and allows loading only when an operation exists, and loadData asks the target
 * infrastructure for that operation's authorizations. updateUI then turns the response into detail
 * rows: one numbered row per stakeholder with the state of its signature, followed by one row per
 * required combination.
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pt.millennium.corpApp.R;

/**
 * The authorizers of one pending operation (argument "Operation"): each stakeholder's name with
 * the state of its signature (getOperationAuthorizationsList), then the required combinations.
 */
public class AuthorizersFragment extends BaseDataFragment {
    public OperationDetails operation;
    public OperationAuthorizationsListOutput authorizations;
    public RecyclerView recyclerView;

    @Override
    public void restoreArguments(Bundle args) {
        super.restoreArguments(args);
        if (args != null) {
            // Stays null when the argument is missing, which makes shouldGetData return false.
            operation = (OperationDetails) args.getSerializable("Operation");
        }
    }

    @Override
    public boolean shouldGetData(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.authorizersRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The layout manager is set on every call, before the decision to load.
        return operation != null;
    }

    @Override
    public String loadData() {
        try {
            // The request uses the operation's authorization id; any exception is logged and
            // reported as the generic error text.
            authorizations = getSlidingActivity().getApplicationManager().getTargetInfrastructure()
                    .getOperationAuthorizationsList(getSlidingActivity(), operation.getAuthorizationId());
        } catch (Exception e) {
            Logger2.error("AuthorizersFragment", "loadData error getting the authorizations", e);
            return getString(R.string.error_generic);
        }
        // A null return means success; otherwise the response's own error message is used, falling
        // back to the generic text.
        return Utils.hasFlagEnabled(authorizations) ? null : Utils.getErrorMessage(authorizations, getString(R.string.error_generic));
    }

    @Override
    public void updateUI(String errorMsg) {
        super.updateUI(errorMsg);
        // A failed or missing response adds no rows, so the list keeps whatever adapter it had
        // before.
        if (authorizations == null || !Utils.hasFlagEnabled(authorizations)) {
            return;
        }
        ArrayList<FieldValue> rows = new ArrayList<>();
        OperationAuthorization[] stakeHolders = authorizations.getAuthorizations();
        if (stakeHolders != null) {
            // The counter starts at 1, so the labels read "<stakeholder> 1", "<stakeholder> 2",
            // and so on, in response order.
            int i = 1;
            for (OperationAuthorization stakeHolder : stakeHolders) {
                // A type containing "authorize", ignoring case, is a given signature, as on the
                // details screen.
                boolean accepted = stakeHolder.getAuthorizationType() != null
                        && stakeHolder.getAuthorizationType().toLowerCase().contains("authorize");
                rows.add(new FieldValue(getString(R.string.operationsPendingDetailStakeHolder) + " " + i++, stakeHolder.getName(),
                        getString(accepted ? R.string.operationsPendingDetailAccepted : R.string.operationsPendingDetailRejected), "Text"));
            }
        }
        // All combination rows share one label, and they always follow the stakeholder rows.
        String[] combinations = authorizations.getCombinations();
        if (combinations != null) {
            for (String combination : combinations) {
                rows.add(new FieldValue(getString(R.string.pendingAuthsAuthorizersDetailsAuthorizersCombinations), combination, "Text"));
            }
        }
        // A new adapter replaces the old one on each update instead of changing it in place.
        recyclerView.setAdapter(new DetailRowAdapter(rows));
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.operationsPending);
    }

    @Override
    public boolean hasSavedData(Bundle bundle) {
        // Returning false reports that no saved data exists, and the save and restore hooks below
        // store nothing.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_authorizers;
    }

    @Override
    public void restoreInstanceState(Bundle bundle) {
    }

    @Override
    public void saveState(Bundle bundle) {
    }

    @Override
    public String getFragmentTag() {
        return "AuthorizersFragment";
    }
}
