package obfuscated;

public final class AppLog {
}
