package obfuscated;

public final class DrawableHelper {
}
