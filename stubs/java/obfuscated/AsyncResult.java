// Stand-in for Lottie's LottieResult, as the copies in obfuscated call it (AsyncResult).
package obfuscated;

/**
 * The outcome of a background task: its value, or the error that stopped it.
 */
public class AsyncResult<V> {
    public V value;
    public Throwable error;
}
