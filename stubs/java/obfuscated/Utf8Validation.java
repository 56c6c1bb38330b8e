// Stand-in for protobuf-lite's Utf8 (its processor's validity check), as LazyStringArrayList calls
// it. Hands on to the UTF-8 check of the ByteString of the protobuf runtime shaded inside
// tink-android.
package obfuscated;

public final class Utf8Validation {
    public static final Processor processor = new Processor();

    private Utf8Validation() {
    }

    public static final class Processor {
        public boolean isValidUtf8(byte[] bytes, int index, int limit) {
            return com.google.crypto.tink.shaded.protobuf.ByteString.copyFrom(bytes, index, limit - index).isValidUtf8();
        }
    }
}
