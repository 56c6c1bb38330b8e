package obfuscated;

/**
 * Screens that start a fingerprint authentication.
 */
public enum ScreenId {
    Login
}
