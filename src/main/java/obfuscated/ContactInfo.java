package obfuscated;

import java.util.ArrayList;

/**
 * A phone contact the user picked, as read from the device's contacts: its id, its name and its
 * phone numbers and e-mail addresses, ready to become a beneficiary.
 */
public class ContactInfo {

    public String contactId;
    public String beneficiaryName;

    /** Start empty rather than null. */
    public ArrayList<BeneficiaryPhone> telephones = new ArrayList<BeneficiaryPhone>();
    public ArrayList<BeneficiaryEmailAddress> emailAddresses = new ArrayList<BeneficiaryEmailAddress>();

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getDisplayName() {
        return beneficiaryName;
    }

    public void setDisplayName(String displayName) {
        this.beneficiaryName = displayName;
    }

    @Override
    public String toString() {
        return "contactId=" + contactId + " name=" + beneficiaryName + " phones=" + telephones + " emails=" + emailAddresses;
    }
}
