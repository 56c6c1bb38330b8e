/*
 * Runs a group of view animators as one set, forwarding a single start event and a single end
 * event to an optional listener. start gives each animator the shared start delay, the
 * interpolator and the internal listener adapter, starts each one, and marks the set running.
 * cancel cancels each animator and clears the flag. The adapter counts end callbacks and reports
 * the end once the count reaches the number of animators, then resets itself so the set can run
 * again.
 */
package obfuscated;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;

public class ViewPropertyAnimatorSet {
    public final AnimatorListener listenerAdapter = new AnimatorListener() {
        // Compared with views.size() on each end callback. Example: with three animators, only the
        // third end callback reaches the listener.
        public int endedCount = 0;
        public boolean started = false;

        @Override
        public void onAnimationEnd(View view) {
            int size = ViewPropertyAnimatorSet.this.views.size();
            int i = this.endedCount + 1;
            this.endedCount = i;
            if (i == size) {
                if (ViewPropertyAnimatorSet.this.listener != null) {
                    // Passes null because the event stands for the whole set, not for one view.
                    ViewPropertyAnimatorSet.this.listener.onAnimationEnd(null);
                }
                this.endedCount = 0;
                this.started = false;
                ViewPropertyAnimatorSet.this.running = false;
            }
        }

        @Override
        public void onAnimationStart(View view) {
            // Only the first start callback of a run is forwarded; started is cleared after the
            // last end.
            if (!this.started) {
                this.started = true;
                if (ViewPropertyAnimatorSet.this.listener != null) {
                    ViewPropertyAnimatorSet.this.listener.onAnimationStart(null);
                }
            }
        }
    };
    public boolean running;
    /**
     * A negative value leaves each animator's own delay; 0 or more is applied to all of them.
     */
    public long startDelay = -1;
    public Interpolator interpolator;
    public ViewVisibilityListener listener;
    public final ArrayList<ViewAnimatorCompat> views = new ArrayList<>();

    public void cancel() {
        if (this.running) {
            Iterator it = this.views.iterator();
            while (it.hasNext()) {
                ((ViewAnimatorCompat) it.next()).cancel();
            }
            this.running = false;
        }
    }

    public void start() {
        if (!this.running) {
            Iterator it = this.views.iterator();
            while (it.hasNext()) {
                ViewAnimatorCompat animator = (ViewAnimatorCompat) it.next();
                if (this.startDelay >= 0) {
                    animator.setStartDelay(this.startDelay);
                }
                if (this.interpolator != null) {
                    View view = animator.viewRef.get();
                    if (view != null) {
                        // The interpolator is set directly on the view's ViewPropertyAnimator, and
                        // only while the view is still referenced.
                        view.animate().setInterpolator(this.interpolator);
                    }
                }
                if (this.listener != null) {
                    // The adapter is attached only when a listener is set.
                    animator.setListener(this.listenerAdapter);
                }
                View view = animator.viewRef.get();
                if (view != null) {
                    // Views that have already been collected are skipped.
                    view.animate().start();
                }
            }
            this.running = true;
        }
    }
}
