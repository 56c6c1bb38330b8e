/*
 * Pairs a request type and an int result with a list of per-card sync items. It parcels them in
 * the order requestType, cardItems, result, and the Parcel constructor reads them back in that
 * order.
 */
package sibs.hcesdk.libmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HCEResponseSyncCard implements Parcelable {

    public int requestType;          //TYPE OF REQUEST
    public List<CardSyncItem> cardItems;
    public int result;        //RESULT OF REQUEST

    /**
     * Leaves cardItems null and both ints at 0 until the fields are assigned.
     */
    public HCEResponseSyncCard() {
    }

    public HCEResponseSyncCard(int requestType, List<CardSyncItem> cardItems, int result) {
        this.requestType = requestType;
        this.cardItems = cardItems;
        this.result = result;
    }

    public HCEResponseSyncCard(Parcel in) {
        requestType = in.readInt();

        // The list is created first because readList fills a list the caller supplies, using
        // CardSyncItem's class loader.
        cardItems = new ArrayList<>();
        in.readList(cardItems, CardSyncItem.class.getClassLoader());

        result = in.readInt();

    }



    public static final Creator<HCEResponseSyncCard> CREATOR = new HCEResponseSyncCardCreator();


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestType);
        dest.writeList(cardItems);
        dest.writeInt(result);
    }
}
