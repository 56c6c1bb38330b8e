// Stand-in for Lottie's LottieTask, as the copies in obfuscated call it (ResultHolder2).
package obfuscated;

/**
 * A background task that holds its result and tells its listeners about it.
 */
public abstract class ResultHolder2<T> {
    public volatile AsyncResult<T> result;

    /** Tells the listeners about the value. */
    public abstract void notifySuccess(T value);

    /** Tells the failure listeners about the error. */
    public abstract void notifyFailure(Throwable error);
}
