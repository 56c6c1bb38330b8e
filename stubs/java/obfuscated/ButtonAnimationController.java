// Stand-in for the show/hide part of material's FloatingActionButtonImpl (package-private in the
// served library) as ViewAnimationListener and VisibilityAnimatorListener (copies in obfuscated)
// drive it. Plain stand-in; FloatingActionButtonImpl extends it.
package obfuscated;

import android.animation.Animator;

/**
 * The button being shown or hidden, the running animator and the animation state (0 none, 1
 * hiding, 2 showing).
 */
public abstract class ButtonAnimationController {
    public final VisibilityImageButton button;
    public int animState = 0;
    public Animator currentAnimator;

    protected ButtonAnimationController(VisibilityImageButton button) {
        this.button = button;
    }

    /** Told when a show or hide animation has finished (material's InternalVisibilityChangedListener). */
    public interface Callback {
    }
}
