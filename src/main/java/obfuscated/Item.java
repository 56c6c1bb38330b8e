package obfuscated;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One requestable card or contract document of the legal contracts list: its name, the link to
 * the document and optional text size and colour for its row.
 */
public class Item implements Parcelable {

    public String name;
    public String link;
    public String textSize;
    public String textColor;

    public Item() {
    }

    public Item(Parcel in) {
        name = in.readString();
        link = in.readString();
        textSize = in.readString();
        textColor = in.readString();
    }

    /**
     * Drops a text size that is not a whole number and a colour that Color.parseColor does not
     * read, so the row falls back to its default look.
     */
    public void validate() {
        if (textSize != null) {
            try {
                Integer.parseInt(textSize);
            } catch (NumberFormatException e) {
                textSize = null;
            }
        }
        if (textColor != null) {
            try {
                Color.parseColor(textColor);
            } catch (IllegalArgumentException e) {
                textColor = null;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(link);
        dest.writeString(textSize);
        dest.writeString(textColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
