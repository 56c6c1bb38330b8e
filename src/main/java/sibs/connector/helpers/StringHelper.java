/*
 * Static text helpers: padding and unpadding with a chosen char, finding the first or last char
 * outside a set, zero-padded number formatting, joining with a separator, and turning bytes into
 * chars. The unpad methods are built on the indexOfAnyBut scans, and the numeric toString
 * overloads on leftPad. toNumericString uses the byte-to-char conversion and then adds a
 * NumericHelper.isNumeric check.
 */
package sibs.connector.helpers;

import java.nio.charset.Charset;
import java.util.Arrays;

public final class StringHelper {
    public static final String INVALID_NUMBER_MESSAGE = "invalid characters for an number: ";

    public static final int CHAR_0 = 48;
    public static final int CHAR_9 = 57;
    public static final int CHAR_A = 65;
    public static final int CHAR_F = 70;
    public static final Charset ISO_8859_1_CHARSET = Charset.forName("ISO-8859-1");

    /**
     * Expects a non-empty string: substring(0, 1) throws StringIndexOutOfBoundsException on "" and
     * a null argument throws NullPointerException.
     */
    public static String capitalize(String string) {
        return string.substring(0, 1).toUpperCase() + string.substring(1);
    }

    /**
     * Returns the index of the first char not found in searchChars, or -1 when either input is
     * null or empty or every char is in the set. For example, ("00120", "0") returns 2.
     */
    public static int indexOfAnyBut(String string, String searchChars) {
        if ((isEmpty(string)) || (isEmpty(searchChars))) {
            return -1;
        }
        for (int j = 0; j < string.length(); j++) {
            if (searchChars.indexOf(string.charAt(j)) < 0) {
                return j;
            }
        }
        return -1;
    }

    public static boolean isEmpty(String string) {
        return (string == null) || (string.length() == 0);
    }

    /**
     * Mirrors indexOfAnyBut from the end. For example, ("1200", "0") returns 1, and ("000", "0")
     * returns -1.
     */
    public static int lastIndexOfAnyBut(String string, String searchChars) {
        if ((isEmpty(string)) || (isEmpty(searchChars))) {
            return -1;
        }
        for (int j = string.length() - 1; j >= 0; j--) {
            if (searchChars.indexOf(string.charAt(j)) < 0) {
                return j;
            }
        }
        return -1;
    }

    public static String leftPad(String string, int size) {
        return leftPad(string, size, ' ');
    }

    /**
     * Never truncates: a string already at or above size comes back unchanged. For example, ("42",
     * 5, '0') fills chars 0..2 with '0' and copies "42" to index 3, giving "00042".
     */
    public static String leftPad(String string, int size, char padChar) {
        if (size <= string.length()) {
            return string;
        }
        char[] chars = new char[size];
        int padLen = size - string.length();
        Arrays.fill(chars, 0, padLen, padChar);
        string.getChars(0, string.length(), chars, padLen);
        return new String(chars);
    }

    public static String removeLeftPad(String string, char padChar) {
        // If every char is padChar, or the string is empty, the index is -1 and the input is
        // returned as is. So "000" stays "000" rather than becoming "", while "00042" becomes
        // "42".
        int index = StringHelper.indexOfAnyBut(string, new String(new char[]{ padChar }));
        if (index < 0) {
            return string;
        }
        return string.substring(index);
    }

    public static String removeRightPad(String string, char padChar) {
        // lastIndex is inclusive, hence the +1. For example, ("AB  ", ' ') finds index 1 and
        // returns "AB", while an all-pad string comes back unchanged.
        int lastIndex = StringHelper.lastIndexOfAnyBut(string, new String(new char[]{ padChar }));
        if (lastIndex < 0) {
            return string;
        }
        return string.substring(0, lastIndex + 1);
    }

    public static String rightPad(String string, int size) {
        return rightPad(string, size, ' ');
    }

    /**
     * As with leftPad, a longer string is returned untouched. For example, ("AB", 4) gives "AB  ".
     */
    public static String rightPad(String string, int size, char padChar) {
        if (size <= string.length()) {
            return string;
        }
        char[] chars = new char[size];
        string.getChars(0, string.length(), chars, 0);
        Arrays.fill(chars, string.length(), size, padChar);
        return new String(chars);
    }

    public static String toNumericString(byte[] array) {
        return toNumericString(array, 0, array.length);
    }

    /**
     * An empty range returns "" without the numeric check. Otherwise the bytes are mapped to chars
     * first, and the whole text goes into the exception message if the check fails.
     */
    public static String toNumericString(byte[] array, int offset, int length) {
        if (length == 0)
            return "";

        String string = toString(array, offset, length);
        if (!NumericHelper.isNumeric(string))
            throw new NumberFormatException(INVALID_NUMBER_MESSAGE + string);

        return string;
    }

    /**
     * A null or empty array gives an empty string. The separator goes only between items, so
     * {"a","b","c"} with "," gives "a,b,c".
     */
    public static String toSeparatedList(String[] strings, String separator) {
        if (strings == null || strings.length == 0) {
            return new String();
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strings.length - 1; i++) {
            builder.append(strings[i]).append(separator);
        }
        builder.append(strings[strings.length - 1]);

        return builder.toString();
    }

    public static String toString(int value) {
        return Integer.toString(value);
    }

    /**
     * Zero-pads to at least pad chars. For example, (7, 3) gives "007", and a longer number keeps
     * all its digits.
     */
    public static String toString(int value, int pad) {
        return StringHelper.leftPad(Integer.toString(value), pad, '0');
    }

    public static String toString(long value) {
        return Long.toString(value);
    }

    public static String toString(long value, int pad) {
        return StringHelper.leftPad(Long.toString(value), pad, '0');
    }

    /**
     * Unboxing means a null Integer throws NullPointerException, and the same applies to the other
     * boxed overloads.
     */
    public static String toString(Integer value) {
        return Integer.toString(value);
    }

    public static String toString(Integer value, int pad) {
        return StringHelper.toString(value.intValue(), pad);
    }

    public static String toString(Long value) {
        return Long.toString(value);
    }

    public static String toString(Long value, int pad) {
        return StringHelper.toString(value.longValue(), pad);
    }

    public static String toString(byte[] array) {
        return toString(array, 0, array.length);
    }

    /**
     * Masking with 0xff maps each byte to a char in 0–255 instead of a negative value, which is
     * the ISO-8859-1 mapping. For example, byte -61 becomes char 195.
     */
    public static String toString(byte[] array, int offset, int length) {
        char[] charArray = new char[length];
        for (int i=0; i<length; ++i) {
            charArray[i] = (char)(array[offset+i] & 0xff);
        }
        return new String(charArray);
    }
}
