package obfuscated;

import android.os.Bundle;

import pt.millennium.corpApp.R;

/**
 * Done screen of the send-to-workflow (STWF) flow: shown when an operation was routed to the
 * workflow instead of being executed, either from the STWF screen (its operation data) or
 * straight from a confirm screen (only the operation type). There is no receipt to send.
 */
public class DoneFragmentFactory extends OperationDoneScreen {

    public static DoneFragmentFactory newInstance(Bundle operationData) {
        DoneFragmentFactory fragment = new DoneFragmentFactory();
        fragment.setArguments(operationData);
        return fragment;
    }

    public static DoneFragmentFactory createFragment(int operationType) {
        Bundle args = new Bundle();
        args.putInt("operationType", operationType);
        return newInstance(args);
    }

    @Override
    public String getFragmentTag() {
        return "GenericOperationSTWFDoneFragment";
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.operationDoneGenericTitle);
    }

    @Override
    public boolean canSendReceipt() {
        return false;
    }
}
