/*
 * Holds the HCE state code, a description, the card list and three flags, and can be passed as a
 * Parcelable. The main constructor turns a timestamp string into epoch milliseconds through
 * parseDateMillis. The Parcel constructor restores the seven fields in the order writeToParcel
 * writes them, and the cards go through HCECard's own parcelling.
 */
package sibs.hcesdk.libmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sibs.connector.core.Utils.PrivateLogs;

public class HCEData implements Parcelable {
    public int hceState;
    public String description;
    public List<HCECard> cards;
    public boolean active;
    public boolean enabled;
    public boolean hasResources;

    public long timestampMillis;

    public HCEData(int hceState, String description, List<HCECard> cards, boolean active, boolean enabled, boolean hasResources, String timestamp) {
        this.hceState = hceState;
        this.description = description;
        this.cards = cards;
        this.active = active;
        this.enabled = enabled;
        this.hasResources = hasResources;

        this.timestampMillis = parseDateMillis(timestamp);
    }


    public HCEData(Parcel in) {
        hceState = in.readInt();
        description = in.readString();

        // readList fills a list the caller supplies, and it uses HCECard's class loader to rebuild
        // each card.
        cards = new ArrayList<>();
        in.readList(cards, HCECard.class.getClassLoader());

        // Booleans travel as single bytes, with 1 for true, matching the writes in writeToParcel.
        active = in.readByte() != 0;
        enabled = in.readByte() != 0;
        hasResources = in.readByte() != 0;

        timestampMillis = in.readLong();
    }

    public static final Creator<HCEData> CREATOR = new HCEDataCreator();

    /**
     * Returns 0 for an empty string, or for one that fails to parse after the failure is logged; a
     * null string throws NullPointerException at isEmpty. The pattern has no zone, so the text is
     * read in the default time zone.
     */
    public static long parseDateMillis(String strDate) {
        long dateInMillis = 0;
        if (!strDate.isEmpty()) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            new Date();
            if (!strDate.isEmpty()) {
                try {
                    dateInMillis = formatter.parse(strDate).getTime();
                } catch (ParseException e) {
                    PrivateLogs.e("HCE HCEData", "convertStringToDateMilliSeconds: " + e.getMessage());
                }
            }
        }
        return dateInMillis;
    }



    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hceState);
        dest.writeString(description);
        dest.writeList(cards);

        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (hasResources ? 1 : 0));

        dest.writeLong(timestampMillis);
    }
}
