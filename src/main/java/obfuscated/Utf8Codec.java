/*
 * Converts between Java chars and UTF-8 bytes by hand, with helpers for ASCII case mapping and
 * one-byte-per-char Latin-1 conversion. encodeUtf8 writes one to four bytes per code point, and
 * toUtf8Bytes runs it into an in-memory buffer. decodeUtf8 first sizes its output from the lead
 * bytes, then decodes in a second pass and rebuilds surrogate pairs for four-byte sequences.
 */
package obfuscated;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;

public final class Utf8Codec
{
    // Looks up the line separator; the result is not kept.
    static
    {
        try {
            String sep = AccessController.doPrivileged(
                    new PrivilegedAction<String>() {
                        public String run() {
                            return System.getProperty("line.separator");
                        }
                    });
        }
        catch (Exception ex1) {
            try {
                String.format("%n");
            }
            catch (Exception ex2) {
            }
        }
    }

    /**
     * A high surrogate is combined with the char after it into four bytes. A surrogate in the last
     * position, or a low surrogate in first position, throws IllegalStateException.
     */
    public static void encodeUtf8(final char[] src, final OutputStream dst)
        throws IOException
    {
        final int len = src.length;
        for (int i = 0; i < len; i++)
        {
            final char ch = src[i];
            if (ch < 0x80)
            {
                dst.write(ch);
            }
            else if (ch < 0x800)
            {
                // Two-byte form: é (0xE9) becomes 0xC3 then 0xA9.
                dst.write((ch >> 6) | 0xc0);
                dst.write((ch & 0x3f) | 0x80);
            }
            else if ((ch >= 0xd800) && (ch <= 0xdfff))
            {
                if (++i >= len)
                {
                    throw new IllegalStateException(
                            "invalid UTF-16 codepoint");
                }

                final char w2 = src[i];

                // Surrogate pair in UTF-16: make sure that the first
                // character is in the proper range.
                if (ch > 0xdbff)
                {
                    throw new IllegalStateException(
                            "invalid UTF-16 codepoint");
                }

                // Only the low ten bits of each half are used; D83D DE00 gives 0x1F600, written
                // below as F0 9F 98 80.
                final int uc = (((ch & 0x3ff) << 10) |
                    (w2 & 0x3ff)) + 0x10000;

                dst.write((uc >> 18) | 0xf0);
                dst.write(((uc >> 12) & 0x3f) | 0x80);
                dst.write(((uc >> 6) & 0x3f) | 0x80);
                dst.write((uc & 0x3f) | 0x80);
            }
            else
            {
                // Chars from 0x800 outside the surrogate range take three bytes: € (0x20AC) gives
                // E2 82 AC.
                dst.write((ch >> 12) | 0xe0);
                dst.write(((ch >> 6) & 0x3f) | 0x80);
                dst.write((ch & 0x3f) | 0x80);
            }
        }
    }

    /**
     * The lead byte alone sets the sequence length, and bytes below 0xC0 are copied as chars 0 to
     * 255. A sequence cut short at the end of the array makes the index run past it and throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String decodeUtf8(final byte[] src)
    {
        // Work out our buffer size
        int buflen = 0;
        // A four-byte lead counts as two chars because it decodes to a surrogate pair; F0 9F 98 80
        // 41 gives buflen 3.
        for (int i = 0; i < src.length; ++buflen)
        {
            if ((src[i] & 0xf0) == 0xf0)
            {
                ++buflen;
                i += 4;
            }
            else if ((src[i] & 0xe0) == 0xe0)
            {
                i += 3;
            }
            else if ((src[i] & 0xc0) == 0xc0)
            {
                i += 2;
            }
            else
            {
                ++i;
            }
        }

        final char[] dst = new char[buflen];
        int dstIndex = 0;
        char ch;
        // The update step stores ch at dstIndex and advances it, so each branch only sets ch and
        // moves i.
        for (int i = 0; i < src.length; dst[dstIndex] = ch, ++dstIndex)
        {
            if ((src[i] & 0xf0) == 0xf0)
            {
                // F0 9F 98 80 gives 0xF600 after the subtraction; the high half 0xD83D is stored
                // directly, and the low half 0xDE00 goes out through ch.
                final int uc = (
                    ((src[i] & 0x03) << 18) |
                    ((src[i + 1] & 0x3f) << 12) |
                    ((src[i + 2] & 0x3f) << 6) |
                    (src[i + 3] & 0x3f)) -
                    0x10000;

                ch = (char)(0xdc00 | (uc & 0x03ff));
                dst[dstIndex] = (char)(0xd800 | uc >> 10);
                i += 4;
                ++dstIndex;
            }
            else if ((src[i] & 0xe0) == 0xe0)
            {
                ch = (char)(((src[i] & 0x0f) << 12) |
                    ((src[i + 1] & 0x3f) << 6) |
                    (src[i + 2] & 0x3f));

                i += 3;
            }
            else if ((src[i] & 0xd0) == 0xd0)
            {
                ch = (char)(((src[i] & 0x1f) << 6) |
                    (src[i + 1] & 0x3f));

                i += 2;
            }
            else if ((src[i] & 0xc0) == 0xc0)
            {
                ch = (char)(((src[i] & 0x1f) << 6) |
                    (src[i + 1] & 0x3f));

                i += 2;
            }
            else
            {
                ch = (char)(src[i] & 0xff);
                ++i;
            }
        }

        return new String(dst);
    }

    /**
     * Convert a String into an array of UTF-8 bytes.
     *
     * @param s String to be converted
     * @return Array of UTF-8 bytes as encoded from "s".
     */
    public static byte[] toUtf8Bytes(String s)
    {
        // A bad surrogate's IllegalStateException passes straight out; the catch only covers the
        // IOException that encodeUtf8 declares.
        char[] src = s.toCharArray();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try
        {
            encodeUtf8(src, baos);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(
                    "cannot encode string to byte array!");
        }

        return baos.toByteArray();
    }

    /**
     * Only a to z are changed, so locale rules and non-ASCII letters are ignored; the same
     * instance is returned when nothing changes.
     */
    public static String toUpperAscii(String str)
    {
        char[] chars = str.toCharArray();
        boolean changed = false;

        for (int i = 0; i != chars.length; i++)
        {
            char ch = chars[i];
            if ('a' <= ch && 'z' >= ch)
            {
                changed = true;
                chars[i] = (char)(ch - 'a' + 'A');
            }
        }

        if (changed)
        {
            return new String(chars);
        }

        return str;
    }

    /**
     * Convert a String into an array of bytes, keeping the low byte of each char.
     *
     * @param s String to be converted
     * @return Array of bytes as encoded from "s".
     */
    public static byte[] toLatin1Bytes(String s)
    {
        byte[] bytes = new byte[s.length()];
        for (int i = 0; i != bytes.length; i++)
        {
            // The cast keeps the low eight bits, so € (0x20AC) becomes 0xAC.
            bytes[i] = (byte)s.charAt(i);
        }

        return bytes;
    }

    public static String toLowerAscii(String str)
    {
        char[] chars = str.toCharArray();
        boolean changed = false;

        for (int i = 0; i != chars.length; i++)
        {
            char ch = chars[i];
            if ('A' <= ch && 'Z' >= ch)
            {
                changed = true;
                chars[i] = (char)(ch - 'A' + 'a');
            }
        }

        if (changed)
        {
            return new String(chars);
        }

        return str;
    }

    /**
     * Convert an array of bytes into a String, one char per byte.
     *
     * @param bytes bytes to be converted.
     * @return String converted from "bytes"
     */
    public static String toLatin1String(byte[] bytes)
    {
        char[] chars = new char[bytes.length];
        for (int i = 0; i != chars.length; i++)
        {
            // Masking stops sign extension, so byte 0xE9 (-23) becomes char 0xE9 rather than
            // 0xFFE9.
            chars[i] = (char)(bytes[i] & 0xff);
        }

        return new String(chars);
    }
}
