package obfuscated;

public final class LogHelper {
}
