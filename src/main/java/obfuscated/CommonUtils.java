package obfuscated;

public final class CommonUtils {
}
