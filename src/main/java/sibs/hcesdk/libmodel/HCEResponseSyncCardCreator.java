/*
 * Factory behind HCEResponseSyncCard.CREATOR: rebuilds a response through its Parcel constructor
 * and allocates typed HCEResponseSyncCard arrays.
 */
package sibs.hcesdk.libmodel;

import android.os.Parcel;
import android.os.Parcelable;

public final class HCEResponseSyncCardCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new HCEResponseSyncCard(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new HCEResponseSyncCard[size];
    }
}
