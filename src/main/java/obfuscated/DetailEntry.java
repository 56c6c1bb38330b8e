package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One line of a premium-customer detail page: its text, and whether it is a heading or a
 * bulleted item.
 */
public class DetailEntry implements Parcelable {

    public String text;
    public boolean heading;
    public boolean bulleted;
    public boolean bold;
    /** Lines listed under this one, or null. */
    public ArrayList<String> subItems;

    public DetailEntry() {
    }

    public DetailEntry(Parcel in) {
        text = in.readString();
        heading = in.readInt() != 0;
        bulleted = in.readInt() != 0;
        bold = in.readInt() != 0;
        subItems = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(heading ? 1 : 0);
        dest.writeInt(bulleted ? 1 : 0);
        dest.writeInt(bold ? 1 : 0);
        dest.writeStringList(subItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DetailEntry> CREATOR = new Creator<DetailEntry>() {
        @Override
        public DetailEntry createFromParcel(Parcel in) {
            return new DetailEntry(in);
        }

        @Override
        public DetailEntry[] newArray(int size) {
            return new DetailEntry[size];
        }
    };
}
