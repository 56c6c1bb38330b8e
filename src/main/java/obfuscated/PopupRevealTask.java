/*
 * Shows the holder's popup window anchored to its anchor view at the top, filling the width. It
 * then reveals the view either at once or through a fade-in.
 */
package obfuscated;

import android.view.Gravity;
import android.view.View;

public class PopupRevealTask implements Runnable {
    public final AppCompatDelegateImpl holder;

    public PopupRevealTask(AppCompatDelegateImpl holder) {
        this.holder = holder;
    }

    @Override // java.lang.Runnable
    public void run() {
        holder.popupWindow.showAtLocation(holder.anchorView, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        holder.prepare();
        // In the animated case the view starts fully transparent and is faded to opaque. The
        // method returns early, so the instant path below is skipped.
        if (holder.shouldAnimate()) {
            holder.anchorView.setAlpha(0.0f);
            this.holder.viewAnimator = ClipBoundsCompat.animate(holder.anchorView);
            this.holder.viewAnimator.alpha(1.0f);
            this.holder.viewAnimator.setListener(new ViewVisibilityListener() {
                @Override // obfuscated.ViewVisibilityListener, obfuscated.AnimatorListener
                public void onAnimationStart(View view) {
                    // The view becomes visible only once the fade begins.
                    PopupRevealTask.this.holder.anchorView.setVisibility(View.VISIBLE);
                }

                @Override // obfuscated.AnimatorListener
                public void onAnimationEnd(View view) {
                    PopupRevealTask.this.holder.anchorView.setAlpha(1.0f);
                    // When the fade ends, the listener is detached and the holder's animator
                    // reference is cleared, so the holder no longer points at a finished
                    // animation.
                    PopupRevealTask.this.holder.viewAnimator.setListener((AnimatorListener) null);
                    PopupRevealTask.this.holder.viewAnimator = null;
                }
            });
            return;
        }
        // Without animation, the view is made opaque and visible immediately.
        holder.anchorView.setAlpha(1.0f);
        holder.anchorView.setVisibility(View.VISIBLE);
    }
}
