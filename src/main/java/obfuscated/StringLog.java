package obfuscated;

public final class StringLog {
}
