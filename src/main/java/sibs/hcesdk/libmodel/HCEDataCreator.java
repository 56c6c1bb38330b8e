/*
 * Factory behind HCEData.CREATOR: rebuilds an HCEData through its Parcel constructor and allocates
 * typed HCEData arrays.
 */
package sibs.hcesdk.libmodel;

import android.os.Parcel;
import android.os.Parcelable;

public final class HCEDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new HCEData(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new HCEData[size];
    }
}
