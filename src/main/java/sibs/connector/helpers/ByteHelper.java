package sibs.connector.helpers;

/**
 * Byte conversions used by the SDKs.
 */
public final class ByteHelper {

    private ByteHelper() {
    }

    /**
     * Two hex digits per byte, either case, e.g. "0aFF" gives {0x0A, (byte) 0xFF}. Null gives an
     * empty array; an odd length or a non-hex digit throws IllegalArgumentException.
     */
    public static byte[] hexStringToByteArray(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        int length = hex.length();
        if (length % 2 != 0) {
            throw new IllegalArgumentException("odd hex length: " + length);
        }
        byte[] result = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            int high = Character.digit(hex.charAt(i), 16);
            int low = Character.digit(hex.charAt(i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex digit at " + i + ": " + hex);
            }
            result[i / 2] = (byte) ((high << 4) | low);
        }
        return result;
    }
}
