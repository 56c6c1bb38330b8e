/*
 * Watches one named field of a ContactRequestFragment form: whenever its value changes or its text
 * is cleared, it logs the field name and asks the fragment to refresh its confirm button, so both
 * events lead to the same re-check.
 */
package obfuscated;

public class ContactFieldListener implements AmountChangeListener {
    public final ContactRequestFragment owner;
    /**
     * Serves only as a label in the debug messages.
     */
    public final String fieldName;

    public ContactFieldListener(ContactRequestFragment contactRequestFragment, String fieldName) {
        this.owner = contactRequestFragment;
        this.fieldName = fieldName;
    }

    @Override
    public void onValueChanged(String newValue) {
        Logger2.debug("ContactRequestFragment", "onValueChanged %s changed to newVal=%s", this.fieldName, newValue);
        ContactRequestFragment.refreshConfirmButton(this.owner);
    }

    @Override
    public void onClearText() {
        Logger2.debug("ContactRequestFragment", "onClearText setting %s to empty string", this.fieldName);
        ContactRequestFragment.refreshConfirmButton(this.owner);
    }
}
