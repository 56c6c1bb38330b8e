// Stand-in for core's ActionProvider as the menu copies in obfuscated name it; it is the served class.
package obfuscated;

import android.content.Context;

import androidx.core.view.ActionProvider;

/**
 * Supplies the action view of a menu item.
 */
public abstract class ItemActionProvider extends ActionProvider {
    public ItemActionProvider(Context context) {
        super(context);
    }

    /**
     * Hears about the provider's sub-UI, as ActionMenuPresenter does.
     */
    public interface Listener {
    }
}
