/*
 * Builds a LoaderManagerImpl from an owner that supplies both a lifecycle and its view-model
 * store.
 */
package obfuscated;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

public abstract class ViewModelBinder {
    public static <T extends LifecycleOwner & ViewModelStoreOwner> ViewModelBinder of(T vmOwner) {
        return new LoaderManagerImpl(vmOwner, vmOwner.getViewModelStore());
    }
}
