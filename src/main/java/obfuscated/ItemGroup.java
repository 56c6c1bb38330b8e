/*
 * Carries a contract-list section across a Parcel: writeToParcel writes the title and then the
 * items, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A titled section of the legal contracts list and its items.
 */
public class ItemGroup implements Parcelable {

    public String title;
    public ArrayList<Item> items;

    public ItemGroup() {
    }

    public ItemGroup(Parcel in) {
        // The reads must follow writeToParcel's order exactly, or the title and the list would be
        // read from the wrong parts of the parcel.
        title = in.readString();
        items = in.createTypedArrayList(Item.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ItemGroup> CREATOR = new Creator<ItemGroup>() {
        @Override
        public ItemGroup createFromParcel(Parcel in) {
            return new ItemGroup(in);
        }

        @Override
        public ItemGroup[] newArray(int size) {
            return new ItemGroup[size];
        }
    };
}
