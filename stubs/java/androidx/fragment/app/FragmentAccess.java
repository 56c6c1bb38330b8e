// Stand-in that opens package-private and protected members of the served fragment library to the
// fragment copies in obfuscated (which were compiled inside androidx.fragment.app and reach them by
// R8 names). It sits in the library's package and calls the served members themselves.
package androidx.fragment.app;

import android.animation.Animator;
import android.graphics.Rect;
import android.view.View;

import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;

/**
 * Fragment animation state, FragmentActivity's fragment bookkeeping and FragmentTransition helpers.
 */
public final class FragmentAccess {
    private FragmentAccess() {
    }

    public static View getAnimatingAway(Fragment fragment) {
        return fragment.getAnimatingAway();
    }

    public static void setAnimatingAway(Fragment fragment, View view) {
        fragment.setAnimatingAway(view);
    }

    public static Animator getAnimator(Fragment fragment) {
        return fragment.getAnimator();
    }

    public static void setAnimator(Fragment fragment, Animator animator) {
        fragment.setAnimator(animator);
    }

    /** The activity's own lifecycle registry for its fragments (mFragmentLifecycleRegistry). */
    public static LifecycleRegistry getFragmentLifecycleRegistry(FragmentActivity activity) {
        return activity.mFragmentLifecycleRegistry;
    }

    /** The activity's FragmentController (mFragments). */
    public static FragmentController getFragments(FragmentActivity activity) {
        return activity.mFragments;
    }

    public static void markFragmentsCreated(FragmentActivity activity) {
        activity.markFragmentsCreated();
    }

    /** The views of fragment's view to transition, less the shared elements. */
    public static ArrayList<View> configureEnteringExitingViews(FragmentTransitionImpl impl, Object transition,
            Fragment fragment, ArrayList<View> sharedElements, View nonExistentView) {
        return FragmentTransition.configureEnteringExitingViews(impl, transition, fragment, sharedElements, nonExistentView);
    }

    public static void setViewVisibility(ArrayList<View> views, int visibility) {
        FragmentTransition.setViewVisibility(views, visibility);
    }

    public static void getBoundsOnScreen(FragmentTransitionImpl impl, View view, Rect rect) {
        impl.getBoundsOnScreen(view, rect);
    }
}
