/*
 * Carries a filled-in contact request between screens as a Parcelable. writeToParcel writes the
 * five strings in field order, and CREATOR reads them back in that same order into the
 * constructor.
 */
package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

/** The contact request the user filled in, passed from the form to the confirm screen. */
public class ContactRequestMessage implements Parcelable {
    public final String company;
    public final String name;
    public final String contact;
    public final String period;
    public final String reason;

    public static final Creator<ContactRequestMessage> CREATOR = new Creator<ContactRequestMessage>() {
        @Override
        public ContactRequestMessage createFromParcel(Parcel in) {
            // The five reads must follow the order of writeToParcel. All the fields are strings,
            // so a swapped read would move a value into the wrong field without any error.
            return new ContactRequestMessage(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ContactRequestMessage[] newArray(int size) {
            return new ContactRequestMessage[size];
        }
    };

    public ContactRequestMessage(String company, String name, String contact, String period, String reason) {
        this.company = company;
        this.name = name;
        this.contact = contact;
        this.period = period;
        this.reason = reason;
    }

    public String getCompany() {
        return company;
    }

    public String getName() {
        return name;
    }

    public String getContact() {
        return contact;
    }

    public String getPeriod() {
        return period;
    }

    /** The subject of the message is the reason typed by the user. */
    public String getSubject() {
        return reason;
    }

    @Override
    public int describeContents() {
        // The parcel holds only strings and no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Keep this order (company, name, contact, period, reason) in step with createFromParcel.
        out.writeString(company);
        out.writeString(name);
        out.writeString(contact);
        out.writeString(period);
        out.writeString(reason);
    }
}
