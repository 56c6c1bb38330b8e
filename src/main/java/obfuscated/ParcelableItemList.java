package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * A POJO to hold a list of {@link Item}s and {@link ItemGroup}s, which can be marshalled over IPC
 */
public class ParcelableItemList implements Bundleable, Parcelable {

    public ArrayList<ItemGroup> groups;

    /**
     * groups stays null until it is assigned.
     */
    public ParcelableItemList() {}

    /**
     * Returns true only when there is at least one group and every group has a non-empty name and
     * at least one item. Items are validated only up to the first group that fails.
     */
    public boolean hasItems() {
        boolean hasValidItems = false;

        // check if we have groups at all
        if (groups != null && groups.size() > 0) {
            hasValidItems = true;
            // every group needs a name and at least one item
            for (ItemGroup group: groups) {
                if (TextUtils.isEmpty(group.title)
                        || group.items == null
                        || group.items.size() <= 0) {
                    hasValidItems = false;
                    break;
                }

                // go through the items and validate each of them
                for (Item i: group.items) {
                    i.validate();
                }
            }
        }
        return hasValidItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list written here must be read back by the Parcel constructor below with the same
        // type.
        dest.writeList(groups);
    }

    public static final Parcelable.Creator<ParcelableItemList> CREATOR = new Parcelable.Creator<ParcelableItemList>() {
        @Override
        public ParcelableItemList createFromParcel(Parcel in) {
            return new ParcelableItemList(in);
        }

        @Override
        public ParcelableItemList[] newArray(int size) {
            return new ParcelableItemList[size];
        }
    };

    public ParcelableItemList(Parcel source) {
        // After unparcelling, groups is always a fresh non-null list.
        groups = new ArrayList<ItemGroup>();
        source.readList(groups, ItemGroup.class.getClassLoader());
    }
}
