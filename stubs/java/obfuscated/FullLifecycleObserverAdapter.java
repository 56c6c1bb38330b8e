// Stand-in for lifecycle's FullLifecycleObserverAdapter (package-private in the served library) as
// LifecycleObserverFactory, a copy in obfuscated, builds it: on the copies' ResultListener2.
package obfuscated;

/**
 * Turns each event into the matching FullLifecycleObserver callback, then passes it on to the
 * event observer when there is one.
 */
public class FullLifecycleObserverAdapter implements ResultListener2 {
    private final FullLifecycleObserver fullObserver;
    private final ResultListener2 eventObserver;

    public FullLifecycleObserverAdapter(FullLifecycleObserver fullObserver, ResultListener2 eventObserver) {
        this.fullObserver = fullObserver;
        this.eventObserver = eventObserver;
    }

    @Override
    public void onResult(EventSource source, EventChannel.Event event) {
        switch (event) {
            case ON_CREATE:
                fullObserver.onCreate(source);
                break;
            case ON_START:
                fullObserver.onStart(source);
                break;
            case ON_RESUME:
                fullObserver.onResume(source);
                break;
            case ON_PAUSE:
                fullObserver.onPause(source);
                break;
            case ON_STOP:
                fullObserver.onStop(source);
                break;
            case ON_DESTROY:
                fullObserver.onDestroy(source);
                break;
            case ON_ANY:
                throw new IllegalArgumentException("ON_ANY must not been send by anybody");
        }
        if (eventObserver != null) {
            eventObserver.onResult(source, event);
        }
    }
}
