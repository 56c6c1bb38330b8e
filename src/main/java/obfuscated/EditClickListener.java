/*
 * Reads the ids and the order from the detail fragment when the button is pressed, not when the
 * listener is built, so the form gets the current values. It then puts the new form on screen
 * through the sliding activity's navigator.
 */
package obfuscated;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Edit button of the standing order detail: opens the edit form with the order and its ids.
 */
public class EditClickListener extends ActivityClickListener {
    public final StandingOrderDetailFragment fragment;

    public EditClickListener(StandingOrderDetailFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle args = new Bundle();
        // putInt takes an int, so a null sequence is sent as 0; unboxing the null would throw a
        // NullPointerException.
        args.putInt("accountSequence", this.fragment.accountSequence == null ? 0 : this.fragment.accountSequence);
        args.putString("accountNumber", this.fragment.accountNumber);
        args.putString("transferID", this.fragment.transferID);
        args.putString("nextTransferDate", this.fragment.nextTransferDate);
        args.putSerializable("standingOrderDetail", this.fragment.standingOrder);
        StandingOrderFormFragment form = new StandingOrderFormFragment();
        form.setArguments(args);
        this.fragment.getSlidingActivity().getFragmentNavigator().addContentFragment(form, true);
    }
}
