/*
 * Single-method callback for lifecycle changes. It receives the provider, the event, a flag and a
 * map holder.
 */
package obfuscated;

public interface LifecycleStateListener {
    void onStateChanged(LifecycleProvider lifecycleProvider, LifecycleSource.Event event, boolean flag, MapHolder mapHolder);
}
