// Stand-in for lifecycle's LifecycleOwner under the name LifecycleStateListener (a copy in
// obfuscated) uses; it extends the served LifecycleOwner.
package obfuscated;

import androidx.lifecycle.LifecycleOwner;

/**
 * An object that has a lifecycle.
 */
public interface LifecycleProvider extends LifecycleOwner {
}
