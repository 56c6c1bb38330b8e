/*
 * Base type for delegates created for an activity or a dialog, plus a static registry of live
 * delegates. The registry stores weak references in an ArraySet so that registered delegates can
 * still be garbage-collected, and every access goes through the static lock. registerDelegate
 * first removes any existing entry for the same delegate, so each delegate is listed at most once.
 * Every removal pass also prunes references whose delegate has already been collected.
 */
package obfuscated;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public abstract class DelegateRegistry {
    /**
     * Starts with capacity 0 and grows as delegates register.
     */
    public static final ArraySet<WeakReference<DelegateRegistry>> activeDelegates = new ArraySet<>(0);
    public static final Object lock = new Object();

    public abstract boolean requestFeature(int featureId);

    public abstract void setContentView(int layoutResId);

    public abstract void setContentView(View view);

    public abstract void setContentView(View view, ViewGroup.LayoutParams layoutParams);

    public abstract void addContentView(View view, ViewGroup.LayoutParams layoutParams);

    public abstract void onPostCreate(Bundle bundle);

    public abstract void invalidateOptionsMenu();

    public abstract void onDestroy();

    public abstract void onStart();

    public abstract void onCreate(Bundle bundle);

    public abstract void installViewFactory();

    public abstract void setTitle(CharSequence charSequence);

    public static DelegateRegistry createForActivity(Activity activity, RequestTracker2 callback) {
        // Passes no window (null), and the activity is passed both as the context and as the last
        // argument.
        return new AppCompatDelegateImpl(activity, null, callback, activity);
    }

    public static DelegateRegistry createForDialog(Dialog dialog, RequestTracker2 callback) {
        // Uses the dialog's own context and window.
        return new AppCompatDelegateImpl(dialog.getContext(), dialog.getWindow(), callback, dialog);
    }

    public static void registerDelegate(DelegateRegistry delegateRegistry) {
        synchronized (DelegateRegistry.lock) {
            // WeakReference does not override equals, so adding a new reference without this
            // removal would leave two entries for the same delegate.
            DelegateRegistry.removeDelegate(delegateRegistry);
            DelegateRegistry.activeDelegates.add(new WeakReference<>(delegateRegistry));
        }
    }

    // Drops the given delegate together with any references that were already cleared.
    public static void removeDelegate(DelegateRegistry delegateRegistry) {
        synchronized (DelegateRegistry.lock) {
            Iterator it = DelegateRegistry.activeDelegates.iterator();
            while (it.hasNext()) {
                DelegateRegistry appCompatDelegate = (DelegateRegistry) ((WeakReference) it.next()).get();
                if (appCompatDelegate == delegateRegistry || appCompatDelegate == null) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Monitors in Java are reentrant, so removeDelegate can take the same lock again inside this
     * block.
     */
    public static void destroyDelegate(DelegateRegistry delegateRegistry) {
        synchronized (DelegateRegistry.lock) {
            DelegateRegistry.removeDelegate(delegateRegistry);
        }
    }
}
