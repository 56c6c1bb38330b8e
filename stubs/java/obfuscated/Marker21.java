// Stand-in for lifecycle's LifecycleObserver marker under the name the lifecycle copies in
// obfuscated use (ResultListener2, LifecycleObserverFactory); it extends the served marker.
package obfuscated;

import androidx.lifecycle.LifecycleObserver;

/**
 * Marks a lifecycle observer.
 */
public interface Marker21 extends LifecycleObserver {
}
