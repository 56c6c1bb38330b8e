// Stand-in for BouncyCastle's ASN1Object, as the ASN.1 copies in obfuscated extend it.
package obfuscated;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * An ASN.1 object: equal to another when their primitive forms encode alike.
 */
public abstract class EncodableObject implements AttributeValue {
    @Override
    public abstract DerCodec toPrimitive();

    @Override
    public DerCodec toAsn1Object() {
        return toPrimitive();
    }

    /**
     * The encoding of the primitive form.
     */
    public byte[] getEncoded() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new EncodingStream(out).writeObject(this);
        return out.toByteArray();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AttributeValue)) {
            return false;
        }
        try {
            return Arrays.equals(getEncoded(), ((AttributeValue) o).toAsn1Object().getEncoded());
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        try {
            return Arrays.hashCode(getEncoded());
        } catch (IOException e) {
            return 0;
        }
    }
}
