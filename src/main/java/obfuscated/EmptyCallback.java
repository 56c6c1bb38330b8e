package obfuscated;

/**
 * A callback handed to a background task that the caller may extend with its own state; it
 * declares no methods of its own.
 */
public interface EmptyCallback {
}
