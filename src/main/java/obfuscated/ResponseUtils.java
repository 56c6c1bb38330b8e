package obfuscated;

/**
 * The answer and list helpers ({@link Utils}) under the name that these callers use.
 */
public final class ResponseUtils extends Utils {

    private ResponseUtils() {
    }
}
