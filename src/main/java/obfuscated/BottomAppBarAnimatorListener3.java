/*
 * Defers moving a BottomAppBar's action menu until an animation finishes, passing the captured
 * menu view, alignment mode and attached flag to BottomAppBarAccess.translateActionMenuView. The
 * cancel callback sets a flag that the end callback checks, so a cancelled animation skips the
 * move.
 */
package obfuscated;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomappbar.BottomAppBarAccess;

public class BottomAppBarAnimatorListener3 extends AnimatorListenerAdapter {
    public final ActionMenuView actionMenuView;
    public final int fabAlignmentMode;
    public final boolean fabAttached;
    public final BottomAppBar bottomAppBar;
    /**
     * Android's Animator calls onAnimationEnd after onAnimationCancel as well, so this flag is the
     * only thing that stops a cancelled run from translating the menu.
     */
    public boolean cancelled;

    public BottomAppBarAnimatorListener3(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int i, boolean z) {
        this.bottomAppBar = bottomAppBar;
        this.actionMenuView = actionMenuView;
        this.fabAlignmentMode = i;
        this.fabAttached = z;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        if (!this.cancelled) {
            BottomAppBarAccess.translateActionMenuView(this.bottomAppBar, this.actionMenuView, this.fabAlignmentMode, this.fabAttached);
        }
    }
}
