/*
 * A plain data record of five strings and an Attachment that can travel in a Parcel. writeToParcel
 * writes the fields in a fixed order. The Parcel constructor, reached through CREATOR, reads them
 * back in that same order, so the two must always be changed together.
 */
package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableRecord implements Parcelable, EmptyMarker {
    
    public String code;

    public String name;

    public String description;

    public String currency;

    public String reference;

    public Attachment attachment;

    public ParcelableRecord() {
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor. A mismatch shifts values into
        // the wrong fields.
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(currency);
        dest.writeString(reference);
        // writeParcelable records the attachment's class, so readParcelable can rebuild it with
        // Attachment's class loader. A null attachment comes back as null.
        dest.writeParcelable(attachment, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field named CREATOR to rebuild records from a Parcel.
     */
    public static final Creator<ParcelableRecord> CREATOR = new Creator() {

        @Override
        public ParcelableRecord createFromParcel(Parcel source) {
            return new ParcelableRecord(source);
        }

        @Override
        public ParcelableRecord[] newArray(int size) {
            return new ParcelableRecord[size];
        }

    };

    public ParcelableRecord(Parcel source) {
        this.code = source.readString();
        this.name = source.readString();
        this.description = source.readString();
        this.currency = source.readString();
        this.reference = source.readString();
        this.attachment = source.readParcelable(Attachment.class.getClassLoader());
    }

}
