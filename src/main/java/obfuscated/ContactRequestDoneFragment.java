package obfuscated;

import pt.millennium.corpApp.R;

/**
 * Done screen of a contact request: shows the rows of the confirm screen ("FieldValuesList"
 * argument) as the details of the sent message. There is no receipt to send.
 */
public class ContactRequestDoneFragment extends OperationDoneScreen {

    @Override
    public String getFragmentTag() {
        return "ContactRequestDoneFragment";
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.contactRequestHeader);
    }

    @Override
    public boolean canSendReceipt() {
        return false;
    }
}
