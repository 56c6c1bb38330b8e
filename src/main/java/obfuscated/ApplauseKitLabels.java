package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Dashboard texts of the premium-customer plist: the link text shown on the accounts header
 * (TopLabel) and the text below it (BottomLabel).
 */
public class ApplauseKitLabels implements Parcelable {

    public String linkText;
    public String bottomText;

    public ApplauseKitLabels(String linkText, String bottomText) {
        this.linkText = linkText;
        this.bottomText = bottomText;
    }

    public ApplauseKitLabels(Parcel in) {
        linkText = in.readString();
        bottomText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(linkText);
        dest.writeString(bottomText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ApplauseKitLabels> CREATOR = new Creator<ApplauseKitLabels>() {
        @Override
        public ApplauseKitLabels createFromParcel(Parcel in) {
            return new ApplauseKitLabels(in);
        }

        @Override
        public ApplauseKitLabels[] newArray(int size) {
            return new ApplauseKitLabels[size];
        }
    };
}
