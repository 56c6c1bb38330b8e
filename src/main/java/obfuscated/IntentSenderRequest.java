/*
 * Carries an IntentSender together with an Intent and two int flag fields, as a Parcelable so it
 * can travel in a Parcel. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them: sender, intent, flag values, flag mask.
 */
package obfuscated;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint({"BanParcelableUsage"})
public final class IntentSenderRequest implements Parcelable {

    public IntentSenderRequest(Parcel parcel) {
        this.intentSender = (IntentSender) parcel.readParcelable(IntentSender.class.getClassLoader());
        this.intent = (Intent) parcel.readParcelable(Intent.class.getClassLoader());
        // Must match the write order in writeToParcel. Both values are ints, so swapping them
        // would still compile and would silently exchange values and mask.
        this.flagsValues = parcel.readInt();
        this.flagsMask = parcel.readInt();
    }

    public final Intent intent;
    public final IntentSender intentSender;
    public final int flagsMask;
    public final int flagsValues;

    // Parcelable requires this static CREATOR to rebuild instances from a Parcel.
    public static final Creator<IntentSenderRequest> CREATOR = new Creator<IntentSenderRequest>() {

        @Override
        public IntentSenderRequest createFromParcel(Parcel in) {
            return new IntentSenderRequest(in);
        }


        @Override
        public IntentSenderRequest[] newArray(int size) {
            return new IntentSenderRequest[size];
        }
    };

    public IntentSenderRequest(IntentSender intentSender, Intent intent, int flagsValues, int flagsMask) {
        this.intentSender = intentSender;
        this.intent = intent;
        this.flagsValues = flagsValues;
        this.flagsMask = flagsMask;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors that need special marking.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.intentSender, flags);
        dest.writeParcelable(this.intent, flags);
        dest.writeInt(this.flagsValues);
        dest.writeInt(this.flagsMask);
    }
}
