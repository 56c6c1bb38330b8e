// Stand-in for Glide 3's Request, as the copies in obfuscated call it.
package obfuscated;

/**
 * A load of a resource into a target.
 */
public interface Request {
    /** Starts the load. */
    void begin();

    /** Stops the load so that it can be started again. */
    void pause();

    /** Stops the load and releases what it holds. */
    void clear();

    boolean isRunning();

    /** Whether the load finished, with a resource or a failure. */
    boolean isComplete();

    /** Whether the resource has been set on the target. */
    boolean isResourceSet();

    boolean isCancelled();

    /** Releases the request for reuse. */
    void recycle();
}
