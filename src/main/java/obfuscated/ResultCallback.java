package obfuscated;

/**
 * Declares no members of its own beyond those of ValueListener.
 */
public interface ResultCallback<T> extends ValueListener<T> {
}
