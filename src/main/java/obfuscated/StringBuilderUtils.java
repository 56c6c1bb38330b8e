package obfuscated;

public final class StringBuilderUtils {
}
