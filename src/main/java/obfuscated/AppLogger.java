package obfuscated;

public final class AppLogger {
}
