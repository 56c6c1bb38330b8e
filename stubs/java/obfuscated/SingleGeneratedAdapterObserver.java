// Stand-in for lifecycle's SingleGeneratedAdapterObserver (package-private in the served library)
// as LifecycleObserverFactory, a copy in obfuscated, builds it: on the copies' ResultListener2 and
// LifecycleStateListener.
package obfuscated;

/**
 * Runs one generated adapter for each event: first its callbacks for the event, then its ON_ANY
 * callbacks.
 */
public class SingleGeneratedAdapterObserver implements ResultListener2 {
    private final LifecycleStateListener adapter;

    public SingleGeneratedAdapterObserver(LifecycleStateListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(EventSource source, EventChannel.Event event) {
        adapter.onStateChanged(source, event, false, null);
        adapter.onStateChanged(source, event, true, null);
    }
}
