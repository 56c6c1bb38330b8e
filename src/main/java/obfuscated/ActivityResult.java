/*
 * Immutable Parcelable pair of an activity result code and an optional Intent. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, and CREATOR lets Android
 * rebuild instances from a Parcel.
 */
package obfuscated;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data class holding the result code and data of an Activity result.
 */
@SuppressLint("BanParcelableUsage")
public final class ActivityResult implements Parcelable {

    public final int mResultCode;
    public final Intent mData;

    public ActivityResult(int resultCode, Intent data) {
        mResultCode = resultCode;
        mData = data;
    }

    @Override
    public String toString() {
        // Known result codes print by constant name, so -1 prints as RESULT_OK and 0 as
        // RESULT_CANCELED; any other code prints as its number.
        return new StringBuilder().append("ActivityResult{")
                .append("resultCode=").append(mResultCode == Activity.RESULT_OK ? "RESULT_OK" :
                        mResultCode == Activity.RESULT_CANCELED ? "RESULT_CANCELED" :
                                String.valueOf(mResultCode))
                .append(", data=").append(mData)
                .append('}')
                .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mResultCode);
        // A 0/1 flag comes before the Intent so the Parcel constructor knows whether to read one;
        // a null Intent writes only the flag.
        out.writeInt(mData == null ? 0 : 1);
        if (mData != null) {
            mData.writeToParcel(out, flags);
        }
    }

    /**
     * Reads the code and then the flag, in the same order as writeToParcel; changing one order
     * without the other corrupts the data.
     */
    public ActivityResult(Parcel in) {
        mResultCode = in.readInt();
        mData = in.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(in);
    }

    /**
     * Android uses this CREATOR to rebuild single instances and arrays when unparceling.
     */
    public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
        @Override
        public ActivityResult createFromParcel(Parcel in) {
            return new ActivityResult(in);
        }

        @Override
        public ActivityResult[] newArray(int size) {
            return new ActivityResult[size];
        }
    };
}
