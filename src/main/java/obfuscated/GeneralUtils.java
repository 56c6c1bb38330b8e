/*
 * Collects static helpers used across the app: string concatenation and StringBuilder variants,
 * thin logging wrappers, small arithmetic formulas, map put-and-parse helpers, cursor blob
 * decryption and a few platform calls. The methods share no state and each works only on its
 * arguments. Methods that take a builder append to it, so the caller's builder is changed.
 */
package obfuscated;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.measurement.internal.zzfl;

import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.xmlpull.v1.XmlPullParser;

public class GeneralUtils {

	/**
	 * Computes (value - oldHigh) * oldLow + newLow, e.g. (10, 4, 3, 2) gives 6 * 3 + 2 = 20.
	 */
	public static float scaleFloat(float value, float oldHigh, float oldLow, float newLow) {
		return (value - oldHigh) * oldLow + newLow;
	}
 
	/**
	 * The int form divides by newLow instead of adding it, e.g. (10, 4, 3, 2) gives 6 * 3 / 2 = 9.
	 * Division truncates toward zero, and a newLow of 0 throws ArithmeticException.
	 */
	public static int scaleInt(int value, int oldHigh, int oldLow, int newLow) {
		return (value - oldHigh) * oldLow / newLow;
	}

	/**
	 * logDebug, logWarn and logInfo differ only in the accessor called after zzat().
	 */
	public static void logDebug(zzfl logger, String message) {
		logger.zzat().zze().zza(message);
	}
	/**
	 * Joins the two parts into one message and sends it through Logger2.log under the tag passed
	 * last.
	 */
	public static void logErrorConcat(String firstPart, String secondPart, String tag) {
		Logger2.log(tag, firstPart + secondPart);
	}
	/**
	 * Appends the view, its adapter, layout manager and context, then returns the builder's whole
	 * contents, including any text already in it.
	 */
	public static String appendRecyclerLayout(RecyclerView recyclerView, StringBuilder builder) {
		builder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
		return builder.toString();
	}
	/**
	 * The returned list is new and empty and has no link to the map or the stored value.
	 */
	public static ArrayList putAndNewList(LinkedHashMap map, String key, Object value) {
		map.put(key, value);
		return new ArrayList();
	}

	/**
	 * capacity only presizes the builder; a longer result still grows it.
	 */
	public static String buildStringWithInt(int capacity, String prefix, int number) {
		return new StringBuilder(capacity).append(prefix).append(number).toString();
	}

	public static void logWarn(zzfl logger, String message) {
		logger.zzat().zzk().zza(message);
	}
	public static StringBuilder newBuilderTriple(String first, String second, String third) {
		return new StringBuilder().append(first).append(second).append(third);
	}

	public static void logInfo(zzfl logger, String message) {
		logger.zzat().zzb().zza(message);
	}
	public static AttributeType parseVersion(String versionString) {
		return new AttributeType(versionString).normalize();
	}

	/**
	 * The third argument becomes the log tag and prefix + number the message, e.g. ("n=", 3, tag)
	 * logs "n=3".
	 */
	public static void logInfoWithInt(String prefix, int number, String message) {
		Logger2.log(message, prefix + number);
	}
	/**
	 * Stores the parsed boolValue under key, then separately returns the parsed stringValue.
	 * Boolean.valueOf gives true only for "true" in any case and never throws, so null gives
	 * false.
	 */
	public static Boolean putBooleanAndParse(String boolValue, LinkedHashMap map, String key, String stringValue) {
		map.put(key, Boolean.valueOf(boolValue));
		return Boolean.valueOf(stringValue);
	}

	/**
	 * The parcel is recycled after reading, so the caller must not use it again.
	 */
	public static IObjectWrapper readBinderWrapper(Parcel parcel) {
		IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
		parcel.recycle();
		return wrapper;
	}
	public static Double addDoubleValue(AssetsAndLiabilitiesItem item, double value) {
		return item.getTotalValue() + value;
	}

	public static String buildStringWithTwoInts(int capacity, String prefix, int first, String middle, int second) {
		return new StringBuilder(capacity).append(prefix).append(first).append(middle).append(second).toString();
	}
	/**
	 * Parses into a CommonServiceOutput; parseAndStoreFirst does the same with a
	 * CommonServiceInput. The map entry is written only after parse returns normally.
	 */
	public static void parseAndStoreSecond(InputStream inputStream, XmlPullParser parser, LinkedHashMap map, String key) {
		XmlRecord parsed = new CommonServiceOutput();
		parsed.parse(inputStream, parser);
		map.put(key, parsed);
	}

	/**
	 * Unlike the Boolean form, Double.valueOf throws NumberFormatException on bad text. If
	 * doubleValue fails, nothing is stored; if stringValue fails, the map entry has already been
	 * written.
	 */
	public static Double putDoubleAndParse(String doubleValue, LinkedHashMap map, String key, String stringValue) {
		map.put(key, Double.valueOf(doubleValue));
		return Double.valueOf(stringValue);
	}

	/**
	 * Follows the same order as the Double form, with Integer.valueOf accepting only decimal
	 * integer text.
	 */
	public static Integer putIntegerAndParse(String intValue, LinkedHashMap map, String key, String stringValue) {
		map.put(key, Integer.valueOf(intValue));
		return Integer.valueOf(stringValue);
	}

	public static StringBuilder newBuilderFive(String a, String b, String c, String d, String e) {
		return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
	}
	public static void parseAndStoreFirst(InputStream inputStream, XmlPullParser parser, LinkedHashMap map, String key) {
		XmlRecord parsed = new CommonServiceInput();
		parsed.parse(inputStream, parser);
		map.put(key, parsed);
	}

	public static String buildStringThree(int capacity, String a, String b, String c) {
		return new StringBuilder(capacity).append(a).append(b).append(c).toString();
	}
	public static String concatWithInt(String prefix, int number) {
		return prefix + number;
	}

	public static void formatAndDiscard(int capacity, String a, String b) {
		new StringBuilder(capacity).append(a).append(b).toString();
	}
	public static StringBuilder newBuilderWithInt(String a, int b, String c) {
		return new StringBuilder().append(a).append(b).append(c);
	}

	public static String concatFragment(String prefix, Fragment fragment, String suffix) {
		return prefix + fragment + suffix;
	}
	public static String decryptBlobColumn(Cursor cursor, String columnName, String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// The column is looked up by name. A name absent from the cursor yields index -1, and
		// getBlob then fails.
		byte[] blob = cursor.getBlob(cursor.getColumnIndex(columnName));
		return AccountUtils.decryptBlob(blob, key);
	}

	public static String concat(String a, String b) {
		return a + b;
	}
	/**
	 * Returns the builder's full contents, not just the appended parts. appendTwo and appendThree
	 * behave the same way.
	 */
	public static String appendIntAndString(StringBuilder builder, int intValue, String strValue) {
		builder.append(intValue);
		builder.append(strValue);
		return builder.toString();
	}

	public static StringBuilder newBuilderWithTwoInts(String a, int b, String c, int d, String e) {
		return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
	}
	public static String appendTwo(StringBuilder builder, String a, String b) {
		builder.append(a);
		builder.append(b);
		return builder.toString();
	}

	public static String appendThree(StringBuilder builder, String a, String b, String c) {
		builder.append(a);
		builder.append(b);
		builder.append(c);
		return builder.toString();
	}

	/**
	 * Appends builderVal to builder and copies the builder's whole text into buffer. It then
	 * returns a separate new builder that starts with newStr, while the original builder keeps its
	 * contents.
	 */
	public static StringBuilder appendToBuffer(StringBuilder builder, String builderVal, StringBuffer buffer, String newStr) {
		builder.append(builderVal);
		buffer.append(builder.toString());
		return new StringBuilder().append(newStr);
	}
	public static String concatThree(String a, String b, String c) {
		return a + b + c;
	}

	public static StringBuilder newBuilder(String s) {
		return new StringBuilder().append(s);
	}
	public static void appendFourToBuffer(StringBuffer buffer, String a, String b, String c, String d) {
		buffer.append(a);
		buffer.append(b);
		buffer.append(c);
		buffer.append(d);
	}

	/**
	 * message is appended to the caller's builder before logging, so the builder stays changed
	 * afterwards.
	 */
	public static void logDebugBuilder(StringBuilder builder, String message, String tag) {
		builder.append(message);
		Logger2.debug(tag, builder.toString());
	}
	public static int scaleIntOffset(int value, int base, int scale, int offset) {
		// Multiplies before dividing, e.g. (5, 3, 2, 1) gives 15 / 2 = 7, plus 1 = 8. The product
		// can overflow int for large inputs.
		return value * base / scale + offset;
	}

	public static int lengthPlusInt(String s, int number) {
		// String.valueOf turns a null s into "null", so (null, 2) gives 6 instead of throwing.
		return String.valueOf(s).length() + number;
	}
	public static String concatFour(String a, String b, String c, String d) {
		return a + b + c + d;
	}

	public static StringBuilder newBuilderTwo(String a, String b) {
		return new StringBuilder().append(a).append(b);
	}
	public static String appendPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
		builder.append(parser.getPositionDescription());
		builder.append(suffix);
		return builder.toString();
	}

	public static void appendObject(StringBuilder builder, String prefix, Object obj, String suffix) {
		builder.append(prefix);
		builder.append(obj);
		builder.append(suffix);
	}
	public static void logDebugConcat(String firstPart, String secondPart, String tag) {
		Logger2.debug(tag, firstPart + secondPart);
	}

	public static void appendFourToBuilder(StringBuilder builder, String a, String b, String c, String d) {
		builder.append(a);
		builder.append(b);
		builder.append(c);
		builder.append(d);
	}
	public static void appendObjectTwo(StringBuilder builder, String prefix, Object obj, String suffix1, String suffix2) {
		builder.append(prefix);
		builder.append(obj);
		builder.append(suffix1);
		builder.append(suffix2);
	}
	/**
	 * A new builder holding every part in order, e.g. ("a", "b") gives "ab".
	 */
	public static StringBuilder startBuilder(String... parts) {
		StringBuilder builder = new StringBuilder();
		for (String part : parts) {
			builder.append(part);
		}
		return builder;
	}

	/**
	 * Appends every part to the caller's builder, in order.
	 */
	public static void append(StringBuilder builder, Object... parts) {
		for (Object part : parts) {
			builder.append(part);
		}
	}

	public static void appendAll(StringBuilder builder, Object... parts) {
		// Passes the same varargs array on to append, so the two methods behave identically.
		append(builder, parts);
	}

	public static void appendTriple(StringBuilder builder, String prefix, Object value, String suffix) {
		builder.append(prefix);
		builder.append(value);
		builder.append(suffix);
	}

	/**
	 * Appends value and suffix to the caller's builder and returns the whole contents.
	 */
	public static String appendToString(StringBuilder builder, Object value, String suffix) {
		builder.append(value);
		builder.append(suffix);
		return builder.toString();
	}

	public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
		// value is appended as an Object, so a null value adds the text "null".
		return appendToString(builder, value, suffix);
	}

	public static StringBuilder newBuilderPair(String first, String second) {
		return new StringBuilder().append(first).append(second);
	}

	public static StringBuilder newStringBuilder(String s) {
		return new StringBuilder().append(s);
	}

	public static StringBuilder concatFive(String a, String b, String c, String d, String e) {
		return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
	}

	public static void logConcat(String firstPart, String secondPart, String tag) {
		// logConcat, logDebug and logDebugConcat all send firstPart + secondPart to Logger2.debug
		// under tag.
		Logger2.debug(tag, firstPart + secondPart);
	}

	public static void logDebug(String firstPart, String secondPart, String tag) {
		Logger2.debug(tag, firstPart + secondPart);
	}

	/**
	 * Linear interpolation: (end - start) * fraction + offset, e.g. (10, 0, 0.5, 0) gives 5.
	 */
	public static float interpolate(float end, float start, float fraction, float offset) {
		return (end - start) * fraction + offset;
	}

	/**
	 * The number of elements, 0 for a null list.
	 */
	public static int collectionSize(List<?> list) {
		return list == null ? 0 : list.size();
	}

	/**
	 * Opens url in the browser (or the app that handles it), outside the app's task.
	 */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// startActivity throws ActivityNotFoundException when no installed app handles the URI.
		// The new-task flag lets a context that is not an activity start it.
		context.startActivity(intent);
	}

	public static NifStatus validateNif(String nif, Context context) {
		return AppUtils.validateNif(nif, context);
	}
}
