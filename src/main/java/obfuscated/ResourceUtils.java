package obfuscated;

public final class ResourceUtils {
}
