// Stand-in for Glide 3's Lifecycle, as the copies in obfuscated call it.
package obfuscated;

/**
 * Passes the start, stop and destroy events of an activity, fragment or the application on to its
 * listeners.
 */
public interface Lifecycle {
    /** Adds a listener; it hears at once about the state the lifecycle is in. */
    void start(LifecycleCallbacks listener);
}
