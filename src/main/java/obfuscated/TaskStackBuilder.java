package obfuscated;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Helper for building a stack of logically related activity intents.
 */
public final class TaskStackBuilder implements Iterable<Intent> {

    public final ArrayList<Intent> intents = new ArrayList<>();
    public final Context context;

    public interface SupportParentable {
        /**
         * @return The Intent of the parent activity, or null.
         */
        Intent getSupportParentActivityIntent();
    }

    public TaskStackBuilder(Context context) {
        this.context = context;
    }

    /**
     * Add the parent chain of the given activity to this TaskStackBuilder.
     *
     * <p>If a component in the chain cannot be found this method
     * throws an {@link IllegalArgumentException}.</p>
     *
     * @param sourceActivity The source Activity to pull the parent chain from
     * @return This TaskStackBuilder for method chaining
     */
    public TaskStackBuilder addParentStack(Activity sourceActivity) {
        Intent parent = null;
        // The activity's own parent intent wins; the Preconditions lookup runs only if that yields
        // null.
        if (sourceActivity instanceof SupportParentable) {
            parent = ((SupportParentable) sourceActivity)
                    .getSupportParentActivityIntent();
        }
        if (parent == null) {
            parent = Preconditions.getParentActivityIntent(sourceActivity);
        }

        if (parent != null) {
            // We have the actual parent intent, build the entire stack.
            ComponentName target = parent.getComponent();
            // An implicit intent is resolved to find its component.
            if (target == null) {
                target = parent.resolveActivity(context.getPackageManager());
            }

            // Collect the target activity chain, inserting any parents of targets.
            final int insertAt = intents.size();
            try {
                Intent pE = Preconditions.getParentActivityIntent(context, target);
                while (pE != null) {
                    intents.add(insertAt, pE);
                    pE = Preconditions.getParentActivityIntent(context, pE.getComponent());
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A missing component anywhere in the chain becomes an IllegalArgumentException.
                throw new IllegalArgumentException(e);
            }

            // The direct parent goes last, after its ancestors; with no parent nothing is added.
            intents.add(parent);
        }
        return this;
    }

    @Deprecated
    @Override
    public Iterator<Intent> iterator() {
        // Removing through this iterator removes from the stack itself.
        return intents.iterator();
    }
}
