package obfuscated;

public final class ColorResolver {
}
