// Stand-in for BouncyCastle's DEROctetString, as the ASN.1 copies in obfuscated create it.
package obfuscated;

import java.io.IOException;

/**
 * An octet string in DER: tag 4, length, contents.
 */
public class Asn1OctetString extends OctetString {
    public Asn1OctetString(byte[] string) {
        super(string);
    }

    @Override
    public void encode(EncodingStream out) throws IOException {
        out.writeEncoded(4, this.string);
    }

    @Override
    public int encodedLength() {
        return 1 + ProtoSizes.lengthFieldSize(this.string.length) + this.string.length;
    }
}
