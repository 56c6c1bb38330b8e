package obfuscated;

public final class ViewAnimations {
}
