/*
 * Offers a shared lock object and a context check that hands back the context it was given.
 */
package obfuscated;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.appcompat.widget.AppCompatWidgetAccess;

public class CompatContextWrapper extends ContextWrapper {
    public static final Object LOCK = new Object();

    public static Context wrapIfNeeded(Context context) {
        // Only a context that is not this wrapper, and whose resources are neither tint resources
        // nor SafeResources, reaches the legacy-mode call; every path returns the input.
        if (!(context instanceof CompatContextWrapper) && !AppCompatWidgetAccess.isTintResources(context.getResources())
                && !(context.getResources() instanceof SafeResources)) {
            SafeResources.isLegacyMode();
        }
        return context;
    }

    protected CompatContextWrapper() {
        super(null);
    }
}
