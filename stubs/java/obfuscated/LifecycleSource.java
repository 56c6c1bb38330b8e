// Stand-in for lifecycle's Lifecycle under the name the lifecycle and fragment copies in obfuscated
// use (LifecycleStateListener, FragmentStateProvider). It extends the served Lifecycle, so
// LifecycleSource.Event is the served Lifecycle.Event.
package obfuscated;

import androidx.lifecycle.Lifecycle;

/**
 * A lifecycle, seen by the copies through its Event type.
 */
public abstract class LifecycleSource extends Lifecycle {
}
