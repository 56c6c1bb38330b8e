/*
 * Implements Lifecycle by calling the callbacks' onStart as soon as start runs.
 */
package obfuscated;

public class LifecycleStarter implements Lifecycle {
    @Override
    public void start(LifecycleCallbacks lifecycleCallbacks) {
        lifecycleCallbacks.onStart();
    }
}
