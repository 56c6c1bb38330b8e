package obfuscated;

import java.util.LinkedHashMap;

/**
 * The app's outline helper ({@link GeneralUtils}) under the name that records and screens use,
 * with the members that only these callers name. LogHelper, StringBuilderUtils and StringLog are
 * the same helper under further names.
 */
public class CommonUtils extends GeneralUtils {

    protected CommonUtils() {
    }

    public static StringBuilder newBuilderPair(String first, String second) {
        return newBuilderTwo(first, second);
    }

    /**
     * Appends the value and the suffix to the builder and returns the whole text.
     */
    public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Stores Double.valueOf(value) under key and returns Double.valueOf(stringValue); callers
     * pass the same text twice, so the map caches the parsed value.
     */
    public static Double parseAndStoreDouble(String value, LinkedHashMap map, String key, String stringValue) {
        return putDoubleAndParse(value, map, key, stringValue);
    }

    /**
     * The same as {@link #parseAndStoreDouble}.
     */
    public static Double parseDoubleAndStore(String value, LinkedHashMap map, String key, String stringValue) {
        return putDoubleAndParse(value, map, key, stringValue);
    }

    /**
     * Boolean.valueOf of the text is stored under key and returned.
     */
    public static Boolean parseAndStoreBoolean(String value, LinkedHashMap map, String key, String stringValue) {
        return putBooleanAndParse(value, map, key, stringValue);
    }

    public static StringBuilder builder(String start) {
        return newBuilder(start);
    }

    /**
     * Logs first + second at debug level under tag.
     */
    public static void logWithString(String first, String second, String tag) {
        Logger2.debug(tag, first + second);
    }

    /**
     * Appends the text to the caller's builder and logs the whole builder at debug level.
     */
    public static void logDebugAppended(StringBuilder builder, String text, String tag) {
        logDebugBuilder(builder, text, tag);
    }

    public static void concatAndLog(String first, String second, String tag) {
        logDebugConcat(first, second, tag);
    }

    public static void appendAndLog(StringBuilder builder, String text, String tag) {
        logDebugBuilder(builder, text, tag);
    }
}
