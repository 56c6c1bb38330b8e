// Stand-in for lifecycle's Lifecycle under the name ResultListener2 (a copy in obfuscated) uses. It
// extends the served Lifecycle, so EventChannel.Event is the served Lifecycle.Event.
package obfuscated;

import androidx.lifecycle.Lifecycle;

/**
 * A lifecycle, seen by event observers through its Event type.
 */
public abstract class EventChannel extends Lifecycle {
}
