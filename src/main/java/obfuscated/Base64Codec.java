package obfuscated;

import android.util.Base64;

/**
 * Base64 text for keys, hashes and encrypted bodies.
 */
public final class Base64Codec {

    private Base64Codec() {
    }

    /**
     * Standard Base64 on one line (no line breaks, with padding).
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Decodes standard Base64; line breaks and spaces are skipped.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
