/*
 * Produces and checks fixed-length message authentication tags by passing data and a tag size to a
 * ByteTransformer. The constructor rejects sizes under 10 bytes and runs the transformer once on
 * empty input, so an unsupported size fails at construction. verify recomputes the tag and
 * compares it with a constant-time equality check.
 */
package obfuscated;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

public class TruncatedMac implements MessageAuthenticator {
    public final ByteTransformer primitive;
    public final int tagSize;

    public TruncatedMac(ByteTransformer primitive, int tagSize)
            throws GeneralSecurityException {
        this.primitive = primitive;
        this.tagSize = tagSize;
        if (tagSize < 10) {
            throw new InvalidAlgorithmParameterException("tag size too small, need at least 10 bytes");
        }
        primitive.transform(new byte[0], tagSize); // test legality of inputs
    }

    @Override
    public byte[] authenticate(byte[] data)
            throws GeneralSecurityException {
        return primitive.transform(data, tagSize);
    }

    @Override
    public void verify(byte[] tag, byte[] data)
            throws GeneralSecurityException {
        byte[] expected = primitive.transform(data, tagSize);
        if (AppUtils.constantTimeEquals(expected, tag)) {
            return;
        }
        throw new GeneralSecurityException("invalid MAC");
    }
}
