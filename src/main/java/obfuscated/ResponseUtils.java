package obfuscated;

public final class ResponseUtils {
}
