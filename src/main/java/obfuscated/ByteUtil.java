package obfuscated;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.RandomAccess;

/**
 * A class which provides utility methods for performing operations on bytes.
 */
public final class ByteUtil {

	public static final Charset UTF_8 = Charset.forName("UTF-8");
	public static final byte[] EMPTY_BYTES = new byte[0];

	static {
		Charset.forName("ISO-8859-1");
		ByteBuffer.wrap(EMPTY_BYTES);
		byte[] emptyBytes = EMPTY_BYTES;
		CodedInputStream.newInstance(emptyBytes, 0, emptyBytes.length, false);
	}

	/**
	 * A list with random access, base of the typed lists below.
	 */
	public interface ProtobufList<E> extends List<E>, RandomAccess {
		ProtobufList<E> mutableCopyWithCapacity(int capacity);
	}
	
	public interface RangeChecker {
		/**
		 * Checks whether the given value is defined in this range.
		 */
		boolean isInRange(int value);
	}
	
	public interface EnumLite {
		/** Gets the enum numeric value. */
		int getNumber();
	}
	
	/**
	 * Looks up an enum value by its number.
	 */
	public interface EnumLiteMap<T extends EnumLite> {
		T findValueByNumber(int number);
	}
	
	/** Obtains the UTF-8 String obtained from decoding {@code bytes}. */
	public static String toStringUtf8(byte[] bytes) {
		return new String(bytes, UTF_8);
	}
	
	/**
	 * Returns its argument so it can be used inline.
	 */
	public static <T> T checkNotNull(T obj) {
		if (obj == null) {
			throw new NullPointerException();
		}
		return obj;
	}
	
	public static <T> T checkNotNullWithMessage(T object, String message) {
		if (object == null) {
			throw new NullPointerException(message);
		}
		return object;
	}
	
	/** Gets a hash code for a byte array. */
	public static int hashBytes(byte[] bytes) {
		int h = hashBytesPartial(bytes.length, bytes, 0, bytes.length);
		// The length is used as the seed, and 0 is mapped to 1. An empty array would hash to 0, so
		// it returns 1.
		return h == 0 ? 1 : h;
	}

	/**
	 * Gets a hash code for the given portion of the bytes, starting from the provided h.
	 */
	public static int hashBytesPartial(int h, byte[] bytes, int offset, int length) {
		int result = h;
		for (int i = offset; i < offset + length; i++) {
			// Bytes are signed, so 0xFF adds -1, and int overflow wraps. For example, seed 1 with
			// {1} gives 1*31+1 = 32.
			result = (result * 31) + bytes[i];
		}
		return result;
	}

	public static Object mergeFrom(Object target, Object other) {
		MessageLite.Builder builder = ((MessageLite) target).toBuilder();
		MessageLite message = (MessageLite) other;
		return ((GeneratedMessageLite.Builder) ((AbstractMessageLite.Builder) builder).mergeFrom(message)).b();
	}

	public static int hashLong(long n) {
		// Folds the high 32 bits into the low ones. For example, 1L<<32 hashes to 1.
		return (int) (n ^ (n >>> 32));
	}

	public static int hashBoolean(boolean b) {
		// Same values as Boolean.hashCode.
		return b ? 1231 : 1237;
	}

	public interface DoubleList extends ProtobufList<Double> {}
	
	public interface FloatList extends ProtobufList {}
	
	public interface LongList extends ProtobufList<Long> {}
	
	public interface BooleanList extends ProtobufList<Boolean> {}

	public interface IntList extends ProtobufList<Integer> {}
}
