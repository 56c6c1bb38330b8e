/*
 * Deferred step of a fragment transition. When run with a transition object, it drops the shared
 * view as that transition's target and appends the views from
 * FragmentAccess.configureEnteringExitingViews to enteringViews. When an exiting list is present,
 * it retargets the overlay transition from those views to the shared view alone, then rewrites the
 * list in place to hold just the shared view. The lists belong to the caller and are changed in
 * place, so the caller sees the results after run returns.
 */
package obfuscated;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentAccess;
import androidx.fragment.app.FragmentTransitionImpl;

import java.util.ArrayList;

public class TransitionRunnable implements Runnable {

    public final Object transitionObject;
    public final FragmentTransitionImpl transitionImpl;
    public final View sharedView;
    public final Fragment inFragment;
    public final ArrayList sharedViews;
    /**
     * Only appended to here, never cleared.
     */
    public final ArrayList enteringViews;
    /**
     * May be null, in which case the exiting step is skipped.
     */
    public final ArrayList exitingViews;
    public final Object overlayTransition;

    public TransitionRunnable(Object transitionObject, FragmentTransitionImpl transitionImpl, View sharedView,
                              Fragment inFragment, ArrayList sharedViews,
                              ArrayList enteringViews, ArrayList exitingViews, Object overlayTransition) {
        this.transitionObject = transitionObject;
        this.transitionImpl = transitionImpl;
        this.sharedView = sharedView;
        this.inFragment = inFragment;
        this.sharedViews = sharedViews;
        this.enteringViews = enteringViews;
        this.exitingViews = exitingViews;
        this.overlayTransition = overlayTransition;
    }

    @Override
    public void run() {
        if (this.transitionObject != null) {
            // The shared view is removed as a target before the entering views are worked out and
            // appended.
            this.transitionImpl.removeTarget(this.transitionObject, this.sharedView);
            ArrayList<View> targets = FragmentAccess.configureEnteringExitingViews(
                    this.transitionImpl,
                    this.transitionObject,
                    this.inFragment,
                    this.sharedViews,
                    this.sharedView);
            this.enteringViews.addAll(targets);
        }
        if (this.exitingViews != null) {
            if (this.overlayTransition != null) {
                ArrayList<View> tempExiting = new ArrayList<>();
                tempExiting.add(this.sharedView);
                // Must run before the list is cleared below, since it still needs the old exiting
                // views as the targets to replace.
                this.transitionImpl.replaceTargets(this.overlayTransition, this.exitingViews, tempExiting);
            }
            // Afterwards the list holds exactly one element; for example, [a, b] becomes
            // [sharedView].
            this.exitingViews.clear();
            this.exitingViews.add(this.sharedView);
        }
    }
}
