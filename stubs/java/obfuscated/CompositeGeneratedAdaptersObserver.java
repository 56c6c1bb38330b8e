// Stand-in for lifecycle's CompositeGeneratedAdaptersObserver (package-private in the served
// library) as LifecycleObserverFactory, a copy in obfuscated, builds it: on the copies'
// ResultListener2, LifecycleStateListener and MapHolder.
package obfuscated;

/**
 * Runs several generated adapters for each event, sharing one MapHolder so that a method reached
 * through two adapters is called once.
 */
public class CompositeGeneratedAdaptersObserver implements ResultListener2 {
    private final LifecycleStateListener[] adapters;

    public CompositeGeneratedAdaptersObserver(LifecycleStateListener[] adapters) {
        this.adapters = adapters;
    }

    @Override
    public void onResult(EventSource source, EventChannel.Event event) {
        MapHolder logger = new MapHolder();
        for (LifecycleStateListener adapter : adapters) {
            adapter.onStateChanged(source, event, false, logger);
        }
        for (LifecycleStateListener adapter : adapters) {
            adapter.onStateChanged(source, event, true, logger);
        }
    }
}
