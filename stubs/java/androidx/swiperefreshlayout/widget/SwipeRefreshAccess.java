// Stand-in that opens package-private members of the served SwipeRefreshLayout to its animation
// copies in obfuscated (SwipeProgressAnimation, SwipeProgressAnimation2, which reach them by R8
// names A and c). It sits in the library's package and uses the served members.
package androidx.swiperefreshlayout.widget;

/**
 * The refresh circle's scale animation state.
 */
public final class SwipeRefreshAccess {
    private SwipeRefreshAccess() {
    }

    public static void setAnimationProgress(SwipeRefreshLayout layout, float progress) {
        layout.setAnimationProgress(progress);
    }

    /** The scale the circle had when the scale-down animation started. */
    public static float getStartingScale(SwipeRefreshLayout layout) {
        return layout.mStartingScale;
    }

    public static void moveToStart(SwipeRefreshLayout layout, float interpolatedTime) {
        layout.moveToStart(interpolatedTime);
    }
}
