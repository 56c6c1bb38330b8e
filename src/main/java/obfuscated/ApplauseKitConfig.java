package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The premium-customer ("Applause") kit read from its plist at login: the dashboard link texts,
 * the landing page, and the financial and non-financial benefit trees. The landing page screen
 * receives it as a parcelable argument.
 */
public class ApplauseKitConfig implements Parcelable {

    public ApplauseKitLabels kit;
    public ParcelableRecord landingPage;
    public ArrayList<TransferNode> financialBenefits;
    public ArrayList<TransferNode> nonFinancialBenefits;

    public ApplauseKitConfig() {
    }

    public ApplauseKitConfig(Parcel in) {
        kit = in.readParcelable(ApplauseKitLabels.class.getClassLoader());
        landingPage = in.readParcelable(ParcelableRecord.class.getClassLoader());
        financialBenefits = in.createTypedArrayList(TransferNode.CREATOR);
        nonFinancialBenefits = in.createTypedArrayList(TransferNode.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in ApplauseKitConfig(Parcel) must match.
        dest.writeParcelable(kit, flags);
        dest.writeParcelable(landingPage, flags);
        dest.writeTypedList(financialBenefits);
        dest.writeTypedList(nonFinancialBenefits);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ApplauseKitConfig> CREATOR = new Creator<ApplauseKitConfig>() {
        @Override
        public ApplauseKitConfig createFromParcel(Parcel in) {
            return new ApplauseKitConfig(in);
        }

        @Override
        public ApplauseKitConfig[] newArray(int size) {
            return new ApplauseKitConfig[size];
        }
    };
}
