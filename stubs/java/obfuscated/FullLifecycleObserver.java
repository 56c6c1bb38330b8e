// Stand-in for lifecycle's FullLifecycleObserver (package-private in the served library, which
// LifecycleObserverFactory, a copy in obfuscated, names by its R8 name sf).
package obfuscated;

/**
 * An observer with one callback per lifecycle event.
 */
public interface FullLifecycleObserver extends Marker21 {
    void onCreate(EventSource owner);

    void onStart(EventSource owner);

    void onResume(EventSource owner);

    void onPause(EventSource owner);

    void onStop(EventSource owner);

    void onDestroy(EventSource owner);
}
