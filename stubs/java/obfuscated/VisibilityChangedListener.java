// Stand-in for the visibility listener that material's FloatingActionButton passes to hide()
// (an anonymous class in the served library), as VisibilityAnimatorListener (a copy in obfuscated)
// casts it.
package obfuscated;

/**
 * The button's listener for the end of a hide animation.
 */
public interface VisibilityChangedListener extends ButtonAnimationController.Callback {
    void onHidden();
}
