package obfuscated;

import android.view.View;

import pt.millennium.corpApp.R;

/**
 * Cancel button of the standing order detail: asks the user to confirm, and on OK hands over to
 * the listener that starts the cancellation (credentials, then the cancel task).
 */
public class CancelClickListener extends ActivityClickListener {
    public final StandingOrderDetailFragment fragment;
    public final ViewBinder confirmListener;

    public CancelClickListener(StandingOrderDetailFragment fragment, ViewBinder confirmListener) {
        super(fragment.getSlidingActivity());
        this.fragment = fragment;
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Logger2.info("StandingOrderDetailFragment", "onClick user clicked Cancel, asking for confirmation.");
        this.fragment.getSlidingActivity().showAlertWithCancel(
                this.fragment.getString(R.string.operationsStandingOrderDetailCancel),
                this.fragment.getString(R.string.operationsStandingOrderDetailTitle), this.confirmListener);
    }
}
