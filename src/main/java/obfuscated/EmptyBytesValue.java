/*
 * Shared value with no content. writeTo emits tag 5 with a zero-length byte array, getWireType
 * reports 2, and isDefault always reports false.
 */
package obfuscated;

import java.io.IOException;

/**
 * A singleton value written with tag 5 and empty contents.
 */
public class EmptyBytesValue extends ProtoValue {
    public static final EmptyBytesValue EMPTY;
    public static final byte[] EMPTY_BYTES;
    
    static {
        EMPTY = new EmptyBytesValue();
        EMPTY_BYTES = new byte[0];
    }
    
    @Override
    public void writeTo(final EncodingStream out) throws IOException {
        out.writeEncoded(5, EmptyBytesValue.EMPTY_BYTES);
    }
    
    @Override
    public int getWireType() {
        return 2;
    }
    
    @Override
    public boolean isDefault() {
        return false;
    }
}
