// Stand-in access to fragment's package-private FragmentTransition, for obfuscated.TransitionHelper.
package androidx.fragment.app;

import android.view.View;

import androidx.collection.ArrayMap;

/**
 * Opens FragmentTransition's shared-element start/end call to the copies outside this package.
 */
public final class FragmentTransitionAccess {
    private FragmentTransitionAccess() {
    }

    public static void callSharedElementStartEnd(Fragment inFragment, Fragment outFragment, boolean isPop,
            ArrayMap<String, View> sharedElements, boolean isStart) {
        FragmentTransition.callSharedElementStartEnd(inFragment, outFragment, isPop, sharedElements, isStart);
    }
}
