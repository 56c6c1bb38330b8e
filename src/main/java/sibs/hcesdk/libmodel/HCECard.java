/*
 * Carries one card's id, state, byte payloads and names, and moves them through a Parcel.
 * writeToParcel and the Parcel constructor handle the same eight fields in the same order, so a
 * change to one must be mirrored in the other.
 */
package sibs.hcesdk.libmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class HCECard implements Parcelable {
    public String cardId;          //card identifier - string version
    public int cardState;
    public byte[] cardData;
    public byte[] secretData;
    public byte[] publicData;
    public String description;

    public String cardName;

    public byte[] extraData;


    // the cardName argument is stored as cardName
    public HCECard(String cardId, int cardState, byte[] cardData, byte[] secretData, byte[] publicData, String description, String cardName) {
        this.cardId = cardId;
        this.cardState = cardState;
        this.cardData = cardData;
        this.secretData = secretData;
        this.publicData = publicData;
        this.description = description;

        this.cardName = cardName;
    }

    /**
     * The name also becomes cardId and the state starts at 0. description, secretData and
     * publicData start empty, and extraData stays null, as it does with the first constructor.
     */
    public HCECard(byte[] cardData, String cardName) {
        this.cardData = cardData;
        this.cardName = cardName;
        this.cardId = cardName;
        this.cardState = 0; //0-> non selected
        this.description = new String();
        this.publicData = new byte[0];
        this.secretData = new byte[0];
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, and a null byte array written
     * there is read back as null.
     */
    public HCECard(Parcel in) {
        cardId = in.readString();
        cardState = in.readInt();
        cardData = in.createByteArray();
        secretData = in.createByteArray();
        publicData = in.createByteArray();

        description = in.readString();
        cardName = in.readString();

        extraData = in.createByteArray();
    }


    /**
     * Android locates this static CREATOR field by name when it unparcels an HCECard.
     */
    public static final Creator<HCECard> CREATOR = new HCECardCreator();


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardId);
        dest.writeInt(cardState);
        dest.writeByteArray(cardData);
        dest.writeByteArray(secretData);
        dest.writeByteArray(publicData);
        dest.writeString(description);

        dest.writeString(cardName);
        dest.writeByteArray(extraData);
    }


}
