/*
 * Once a context is attached, installs the activity's delegate view factory and then passes the
 * delegate the state saved under "androidx:appcompat".
 */
package obfuscated;

import android.content.Context;

public class ActivityStateRestorer implements ContextInitializer {
    public final HostActivity2 activity;

    public ActivityStateRestorer(HostActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void attachContext(final Context context) {
        DelegateRegistry registry = activity.getDelegateRegistry();
        registry.installViewFactory();
        // consumeRestoredStateForKey returns null when nothing was saved and removes the entry
        // after handing it out.
        registry.onCreate(activity.getSavedStateRegistry()
                .consumeRestoredStateForKey("androidx:appcompat"));
    }
}
