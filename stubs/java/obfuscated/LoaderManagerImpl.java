// Stand-in for loader's LoaderManagerImpl (package-private in the served library) as ViewModelBinder,
// the LoaderManager copy in obfuscated, creates it under its R8 name rg.
package obfuscated;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;

/**
 * The loader manager of one owner: its lifecycle owner and the view model store its loaders are
 * kept in.
 */
public class LoaderManagerImpl extends ViewModelBinder {
    public final LifecycleOwner lifecycleOwner;
    public final ViewModelStore viewModelStore;

    public LoaderManagerImpl(LifecycleOwner lifecycleOwner, ViewModelStore viewModelStore) {
        this.lifecycleOwner = lifecycleOwner;
        this.viewModelStore = viewModelStore;
    }
}
