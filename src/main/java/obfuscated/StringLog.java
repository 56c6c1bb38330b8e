package obfuscated;

/**
 * The app's outline helper ({@link GeneralUtils}, with {@link CommonUtils}) under the name that
 * these callers use.
 */
public final class StringLog extends CommonUtils {

    private StringLog() {
    }
}
