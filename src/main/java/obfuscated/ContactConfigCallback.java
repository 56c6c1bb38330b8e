package obfuscated;

/**
 * Runs once the ContactManager is configured: sends the contact received after an operation to
 * the server through that operation's fragment.
 */
public class ContactConfigCallback {
    public final OperationFragment fragment;
    public final ContactInfo contactInfo;

    public ContactConfigCallback(OperationFragment fragment, ContactInfo contactInfo) {
        this.fragment = fragment;
        this.contactInfo = contactInfo;
    }

    public void onConfigured() {
        OperationFragment.addContactAfterOperation(fragment, contactInfo);
    }
}
