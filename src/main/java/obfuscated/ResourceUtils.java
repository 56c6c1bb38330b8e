package obfuscated;

/**
 * The colour and drawable helper ({@link ColorResolver}) under the name that these callers use.
 */
public final class ResourceUtils extends ColorResolver {

    private ResourceUtils() {
    }
}
