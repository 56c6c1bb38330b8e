// Stand-in for BouncyCastle's Hex encoder, as the copy OctetString calls it.
package obfuscated;

/**
 * Lower-case hexadecimal text of bytes, as ASCII bytes.
 */
public final class HexCodec {
    private HexCodec() {
    }

    public static byte[] encode(byte[] data) {
        byte[] hex = new byte[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            hex[2 * i] = (byte) Character.forDigit((data[i] >> 4) & 0xF, 16);
            hex[2 * i + 1] = (byte) Character.forDigit(data[i] & 0xF, 16);
        }
        return hex;
    }
}
