package sibs.connector.helpers;

/**
 * Digit checks for StringHelper's numeric conversions.
 */
public final class NumericHelper {

    private NumericHelper() {
    }

    /**
     * True when the text is non-empty and every character is a decimal digit '0' to '9' (no sign,
     * no separator). Null and "" are not numeric.
     */
    public static boolean isNumeric(String string) {
        if (string == null || string.isEmpty()) {
            return false;
        }
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            if (c < StringHelper.CHAR_0 || c > StringHelper.CHAR_9) {
                return false;
            }
        }
        return true;
    }
}
