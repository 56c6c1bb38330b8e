// Stand-in for the visibility listener that material's FloatingActionButton passes to show()
// (an anonymous class in the served library), as ViewAnimationListener (a copy in obfuscated) casts
// it.
package obfuscated;

/**
 * The button's listener for the end of a show animation.
 */
public interface VisibilityCallback extends ButtonAnimationController.Callback {
    void onShown();
}
