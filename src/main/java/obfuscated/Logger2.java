package obfuscated;

public final class Logger2 {
}
