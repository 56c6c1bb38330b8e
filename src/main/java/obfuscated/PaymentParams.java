package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

/**
 * The operations timeline filter. The filter screens fill in the chosen account and status
 * indexes, the date range and their summary texts; the timeline turns the indexes into account
 * codes and status names for the request. The label is the search text.
 */
public class PaymentParams implements Parcelable {
    /** Chosen indexes of the accounts list. */
    public ArrayList<Integer> selectedIds = new ArrayList<>();
    /** Chosen indexes of the status list. */
    public ArrayList<Integer> relatedIds = new ArrayList<>();
    /** Chosen index of the date presets. */
    public ArrayList<Integer> extraIds = new ArrayList<>();
    /** Account codes sent for the chosen accounts. */
    public Integer[] codes;
    /** Status names sent for the chosen statuses. */
    public String[] tags;
    public Date startDate;
    public Date endDate;
    /** Summary texts of the accounts, status and date choices. */
    public String reference;
    public String entity;
    public String description;
    /** Set when the filter was changed without the list being reloaded yet. */
    public boolean flagged;
    private String label;

    public PaymentParams() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer[] getCodes() {
        return codes;
    }

    public ArrayList<Integer> getPrimaryIds() {
        return selectedIds;
    }

    public ArrayList<Integer> getSecondaryIds() {
        return relatedIds;
    }

    /** True when no account, status or date is chosen; the label does not count. */
    public boolean isEmpty() {
        return Utils.isListEmpty(selectedIds) && Utils.isListEmpty(relatedIds) && Utils.isListEmpty(extraIds)
                && Utils.isArrayEmpty(codes) && Utils.isArrayEmpty(tags) && startDate == null && endDate == null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(selectedIds);
        dest.writeList(relatedIds);
        dest.writeList(extraIds);
        dest.writeArray(codes);
        dest.writeStringArray(tags);
        dest.writeLong(startDate == null ? -1L : startDate.getTime());
        dest.writeLong(endDate == null ? -1L : endDate.getTime());
        dest.writeString(reference);
        dest.writeString(entity);
        dest.writeString(description);
        dest.writeInt(flagged ? 1 : 0);
        dest.writeString(label);
    }

    public static final Creator<PaymentParams> CREATOR = new Creator<PaymentParams>() {
        @Override
        public PaymentParams createFromParcel(Parcel in) {
            PaymentParams params = new PaymentParams();
            ClassLoader loader = PaymentParams.class.getClassLoader();
            in.readList(params.selectedIds, loader);
            in.readList(params.relatedIds, loader);
            in.readList(params.extraIds, loader);
            Object[] codes = in.readArray(loader);
            if (codes != null) {
                params.codes = new Integer[codes.length];
                System.arraycopy(codes, 0, params.codes, 0, codes.length);
            }
            params.tags = in.createStringArray();
            long start = in.readLong();
            long end = in.readLong();
            params.startDate = start == -1L ? null : new Date(start);
            params.endDate = end == -1L ? null : new Date(end);
            params.reference = in.readString();
            params.entity = in.readString();
            params.description = in.readString();
            params.flagged = in.readInt() == 1;
            params.label = in.readString();
            return params;
        }

        @Override
        public PaymentParams[] newArray(int size) {
            return new PaymentParams[size];
        }
    };
}
