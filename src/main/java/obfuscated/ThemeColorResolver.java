package obfuscated;

public final class ThemeColorResolver {
}
