package obfuscated;

/**
 * The app's string helper ({@link StringUtils}) under the name that FragmentNavigator uses.
 */
public final class CollectionUtils extends StringUtils {

    private CollectionUtils() {
    }

    /**
     * The items between brackets, each followed by a space; "null" for a null iterable.
     */
    public static String iterableToString(Iterable<?> iterable) {
        return iterableToStringWithSpaces(iterable);
    }
}
