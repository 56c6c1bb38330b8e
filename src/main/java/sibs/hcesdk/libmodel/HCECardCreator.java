/*
 * Factory behind HCECard.CREATOR: builds a card through HCECard's Parcel constructor and allocates
 * typed HCECard arrays.
 */
package sibs.hcesdk.libmodel;

import android.os.Parcel;
import android.os.Parcelable;

public final class HCECardCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new HCECard(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new HCECard[size];
    }
}
