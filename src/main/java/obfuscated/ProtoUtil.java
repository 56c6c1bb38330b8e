/*
 * Static helpers and list and enum interfaces for protocol-buffer style messages. They hash
 * booleans, longs and byte arrays, check for null and throw NullPointerException, decode UTF-8,
 * and merge one message into another through its builder. Class setup resolves the UTF-8 charset
 * and creates the shared empty byte array before any helper runs.
 */
package obfuscated;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.RandomAccess;

public final class ProtoUtil {
    public static final byte[] EMPTY_BYTES;
    public static final Charset UTF8;

    public static interface Numbered {
        public int getNumber();
    }

    /**
     * Lists that allow random access and can produce a mutable copy with a given capacity. The
     * typed sub-interfaces below only fix the element type.
     */
    public static interface ProtoList<E> extends List<E>, RandomAccess {
        public ProtoList<E> mutableCopyWithCapacity(int capacity);
    }

    public static interface RangeChecker {
        public boolean isInRange(int number);
    }

    public static interface EnumFinder<T extends Numbered> {
        public T findValueByNumber(int number);
    }

    public static interface IntList
    extends ProtoList<Integer> {
    }

    public static interface LongList
    extends ProtoList<Long> {
    }

    public static interface DoubleList
    extends ProtoList<Double> {
    }

    public static interface BooleanList
    extends ProtoList<Boolean> {
    }

    public static interface FloatList
    extends ProtoList<Float> {
    }

    static {
        UTF8 = Charset.forName("UTF-8");
        // The results of these calls are not kept.
        Charset.forName("ISO-8859-1");
        EMPTY_BYTES = new byte[0];
        ByteBuffer.wrap(EMPTY_BYTES);
        ih0.a(EMPTY_BYTES, 0, EMPTY_BYTES.length, false);
    }

    public static int hashBoolean(boolean value) {
        // These are the same constants that Boolean.hashCode uses, so the results match the boxed
        // type.
        int n = value ? 1231 : 1237;
        return n;
    }

    public static int hashBytes(byte[] bytes) {
        // The length is the seed. For the bytes {1, 2}: 2 becomes 2*31+1=63, then 63*31+2=1955.
        int hash = bytes.length;
        // A zero result is changed to 1, so an empty array hashes to 1.
        if ((hash = ProtoUtil.hashBytesWithSeed(hash, bytes, 0, hash)) == 0) {
            hash = 1;
        }
        return hash;
    }

    public static int hashBytesWithSeed(int hash, byte[] bytes, int offset, int length) {
        int i = offset;
        while (i < offset + length) {
            // Bytes are added as signed values, so 0xFF adds -1, and the int overflow simply wraps
            // around.
            hash = hash * 31 + bytes[i];
            ++i;
        }
        return hash;
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static int hashLong(long value) {
        // This folds the high 32 bits into the low ones, as Long.hashCode does. For example,
        // 1L<<32 hashes to 1.
        return (int)(value ^ value >>> 32);
    }

    public static Object mergeMessages(Object destination, Object source) {
        // Both arguments are cast, so a value of another type throws ClassCastException. The
        // source is merged into a copy built from destination, and buildPartial returns that copy.
        return ((ri0)destination).toBuilder().mergeFrom((ri0)source).buildPartial();
    }

    public static String toStringUtf8(byte[] bytes) {
        // Invalid UTF-8 sequences are replaced with the replacement character instead of raising
        // an error.
        return new String(bytes, UTF8);
    }
}
