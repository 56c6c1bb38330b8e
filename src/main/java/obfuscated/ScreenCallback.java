package obfuscated;

/**
 * Base type of the screens' callbacks (PinScreenCallback); it declares nothing itself.
 */
public interface ScreenCallback {
}
