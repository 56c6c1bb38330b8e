package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The detail page attached to a premium-customer benefit or to the landing page: a title, the
 * contact fields (e-mail, phone, mobile, opening hours) and the lines of text.
 */
public class Attachment implements Parcelable {

    public String title;
    public String email;
    public String phone;
    public String mobile;
    public String schedule;
    public ArrayList<DetailEntry> entries;

    public Attachment() {
    }

    public Attachment(Parcel in) {
        title = in.readString();
        email = in.readString();
        phone = in.readString();
        mobile = in.readString();
        schedule = in.readString();
        entries = in.createTypedArrayList(DetailEntry.CREATOR);
    }

    /** The title, as the page is named. */
    public String getName() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in Attachment(Parcel) must match.
        dest.writeString(title);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(mobile);
        dest.writeString(schedule);
        dest.writeTypedList(entries);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
