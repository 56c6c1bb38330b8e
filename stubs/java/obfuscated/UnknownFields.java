// Stand-in for protobuf-lite's UnknownFieldSetLite under the name UnknownFields, as
// LiteUnknownFieldsSchema and GeneratedMessage use it.
package obfuscated;

public class UnknownFields extends UnknownFieldSetLite {
    public static final UnknownFields DEFAULT_INSTANCE = new UnknownFields(false);

    public UnknownFields() {
        super();
    }

    private UnknownFields(boolean mutable) {
        super(0, new int[0], new Object[0], mutable);
    }
}
