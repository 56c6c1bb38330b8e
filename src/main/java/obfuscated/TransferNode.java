/*
 * A Parcelable tree node with a name, a type, child nodes and an attachment payload. The
 * two-argument constructors set either the children or the payload. Writing recurses through the
 * children with writeTypedList, and reading rebuilds them through the same CREATOR.
 */
package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TransferNode implements Parcelable, EmptyMarker {


    public TransferNode(Parcel in) {
        // The read order must match writeToParcel: children, payload, type, name. A null child
        // list is written as a null marker and read back as null.
        children = (ArrayList<TransferNode>) in.createTypedArrayList(TransferNode.CREATOR);
        payload = (Attachment) in.readParcelable(Attachment.class.getClassLoader());
        type = in.readString();
        name = in.readString();
    }

    public TransferNode(String name, ArrayList<TransferNode> children) {
        this.name = name;
        this.children = children;
    }

    public TransferNode() {
    }

    public TransferNode(String name, Attachment payload) {
        this.name = name;
        this.payload = payload;
    }

    public ArrayList<TransferNode> children;
    public Attachment payload;
    public String type;
    public String name;

    /**
     * Passed to createTypedArrayList so that each child is rebuilt as a TransferNode.
     */
    public static final Creator<TransferNode> CREATOR = new Creator<TransferNode>() {

        @Override
        public TransferNode createFromParcel(Parcel in) {
            return new TransferNode(in);
        }


        @Override
        public TransferNode[] newArray(int size) {
            return new TransferNode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each child is written through its own writeToParcel, so a deep tree is serialized
        // recursively.
        dest.writeTypedList(this.children);
        dest.writeParcelable(this.payload, flags);
        dest.writeString(this.type);
        dest.writeString(this.name);
    }
}
