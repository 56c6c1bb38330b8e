package obfuscated;

/**
 * The app's logger ({@link Logger2}) under the name that StringUtils use.
 */
public final class AppLogger extends Logger2 {

    private AppLogger() {
    }
}
