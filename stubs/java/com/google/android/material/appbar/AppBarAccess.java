// Stand-in that opens the package-private header offset of the served AppBarLayout behavior to
// OffsetAnimatorListener, a copy in obfuscated (which calls it by its R8 name c). It sits in the
// library's package and calls the served method.
package com.google.android.material.appbar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Moves an app bar to a header offset through its behavior.
 */
public final class AppBarAccess {
    private AppBarAccess() {
    }

    public static int setHeaderTopBottomOffset(AppBarLayout.Behavior behavior, CoordinatorLayout parent,
            AppBarLayout appBarLayout, int offset) {
        return behavior.setHeaderTopBottomOffset(parent, appBarLayout, offset);
    }
}
