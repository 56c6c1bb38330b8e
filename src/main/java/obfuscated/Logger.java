package obfuscated;

/**
 * The app's logger ({@link Logger2}) under the name that the screens use.
 */
public final class Logger extends Logger2 {

    private Logger() {
    }
}
