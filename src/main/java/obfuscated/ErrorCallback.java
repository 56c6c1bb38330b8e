package obfuscated;

/**
 * A single abstract method, so a lambda can implement it.
 */
public interface ErrorCallback {
    /**
     * @param e  the error
     */
    void onError(Throwable e);
}
