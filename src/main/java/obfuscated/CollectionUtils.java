package obfuscated;

public final class CollectionUtils {
}
