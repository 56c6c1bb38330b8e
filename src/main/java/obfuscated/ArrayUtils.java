package obfuscated;

public final class ArrayUtils {
}
