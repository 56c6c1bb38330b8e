// Stand-in for BouncyCastle's ASN1ObjectIdentifier, as the ASN.1 copies in obfuscated call it (branch and resolve
// are its branch).
package obfuscated;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

/**
 * An object identifier, such as 2.5.4.5 (serial number).
 */
public class AttributeType extends DerCodec {
    public final String oid;

    public AttributeType(String oid) {
        if (!oid.matches("[0-2](\\.[0-9]+)+")) {
            throw new IllegalArgumentException("string " + oid + " not an OID");
        }
        this.oid = oid;
    }

    /**
     * Reads the contents octets of an encoded identifier.
     */
    public static AttributeType fromContents(byte[] contents) {
        StringBuilder text = new StringBuilder();
        BigInteger value = BigInteger.ZERO;
        boolean first = true;
        for (byte b : contents) {
            value = value.shiftLeft(7).or(BigInteger.valueOf(b & 0x7F));
            if ((b & 0x80) == 0) {
                if (first) {
                    int head = value.compareTo(BigInteger.valueOf(80)) >= 0 ? 2 : value.intValue() / 40;
                    text.append(head).append('.').append(value.subtract(BigInteger.valueOf(head * 40L)));
                    first = false;
                } else {
                    text.append('.').append(value);
                }
                value = BigInteger.ZERO;
            }
        }
        return new AttributeType(text.toString());
    }

    /** The identifier below this one, e.g. 1.2 branch "3.4" is 1.2.3.4. */
    public AttributeType branch(String branchId) {
        return new AttributeType(this.oid + "." + branchId);
    }

    public AttributeType resolve(String branchId) {
        return branch(branchId);
    }

    public byte[] contents() {
        String[] arcs = this.oid.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeArc(out, new BigInteger(arcs[0]).multiply(BigInteger.valueOf(40)).add(new BigInteger(arcs[1])));
        for (int i = 2; i < arcs.length; i++) {
            writeArc(out, new BigInteger(arcs[i]));
        }
        return out.toByteArray();
    }

    private static void writeArc(ByteArrayOutputStream out, BigInteger arc) {
        int groups = Math.max(1, (arc.bitLength() + 6) / 7);
        for (int i = groups - 1; i >= 0; i--) {
            int bits = arc.shiftRight(i * 7).intValue() & 0x7F;
            out.write(i == 0 ? bits : bits | 0x80);
        }
    }

    @Override
    public void encode(EncodingStream out) throws IOException {
        out.writeEncoded(6, contents());
    }

    @Override
    public int encodedLength() {
        int length = contents().length;
        return 1 + ProtoSizes.lengthFieldSize(length) + length;
    }

    @Override
    public boolean asn1Equals(DerCodec other) {
        return other instanceof AttributeType && ((AttributeType) other).oid.equals(this.oid);
    }

    @Override
    public int hashCode() {
        return this.oid.hashCode();
    }

    @Override
    public String toString() {
        return this.oid;
    }

    private static final java.util.Map<String, AttributeType> INTERNED = new java.util.concurrent.ConcurrentHashMap<>();

    /** The one shared instance for this identifier. */
    public AttributeType normalize() {
        AttributeType existing = INTERNED.putIfAbsent(oid, this);
        return existing != null ? existing : this;
    }
}
