/*
 * Watches presses on a view and starts forwarding the touch stream to a popup's list. Forwarding
 * starts when a long press fires or when the finger drags outside the view's bounds plus touch
 * slop. Until then, ACTION_DOWN posts two delayed runnables: one stops parents from intercepting
 * after tapTimeout, and the other tries to start forwarding after longPressTimeout. Up or cancel
 * removes both. While forwarding, each event is moved into the list's coordinates and passed on
 * until the list stops consuming it or the gesture ends; onForwardingStopped then decides whether
 * forwarding stops.
 */
package obfuscated;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

public abstract class ForwardingListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
    /**
     * Pointer id captured on ACTION_DOWN; reset to -1 on detach.
     */
    public int activePointerId;
    public Runnable disallowInterceptRunnable;
    /**
     * True while events go to the popup. It is set by LongPressRunnable or by onTouch, and cleared
     * on detach.
     */
    public boolean forwarding;
    /**
     * The midpoint of the two timeouts. For example, a 100 ms tap timeout and a 400 ms long-press
     * timeout give (400 + 100) / 2 = 250 ms.
     */
    public final int longPressTimeout;
    public Runnable longPressRunnable;
    public final float touchSlop;
    public final int tapTimeout;
    /**
     * Reused buffer for screen positions, so forwarding an event does not allocate one.
     */
    public final int[] tmpLocation = new int[2];
    public final View view;

    public class DisallowInterceptRunnable implements Runnable {
        @Override
        public void run() {
            ViewParent parent = ForwardingListener.this.view.getParent();
            if (parent != null) {
                // Until this runs, a parent may still intercept the gesture, for example to
                // scroll.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    public class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            // Also removes the disallow-intercept runnable, because this step makes the same
            // request itself.
            ForwardingListener.this.cancelPendingRunnables();
            View view = ForwardingListener.this.view;
            // Forwarding starts here only for an enabled view that is not long-clickable and only
            // when canForwardTouch allows it.
            if (view.isEnabled() && !view.isLongClickable() && ForwardingListener.this.canForwardTouch()) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                long uptimeMillis = SystemClock.uptimeMillis();
                // It ends the view's own press state before events go
                // to the popup.
                MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                view.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
                ForwardingListener.this.forwarding = true;
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    public abstract boolean canForwardTouch();

    public abstract Popup getPopup();

    public ForwardingListener(View view) {
        this.view = view;
        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);
        // Slop is in pixels, scaled for the display.
        this.touchSlop = (float) ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        int tapTimeout = ViewConfiguration.getTapTimeout();
        this.tapTimeout = tapTimeout;
        this.longPressTimeout = (ViewConfiguration.getLongPressTimeout() + tapTimeout) / 2;
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        this.forwarding = false;
        this.activePointerId = -1;
        if (this.disallowInterceptRunnable != null) {
            this.view.removeCallbacks(this.disallowInterceptRunnable);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Kept so that the event which ends forwarding is still reported as consumed.
        boolean wasForwarding = this.forwarding;
        boolean forwarding;
        if (wasForwarding) {
            View source = this.view;
            Popup popup = getPopup();
            boolean handled = false;
            // If the popup is hidden or its list is not shown, handled stays false and
            // onForwardingStopped decides what happens next.
            if (popup != null && popup.isShowing()) {
                DropDownListView listView = (DropDownListView) popup.getListView();
                if (listView != null && listView.isShown()) {
                    // Move the event from this view's coordinates into the popup list's coordinates.
                    MotionEvent forwardedEvent = MotionEvent.obtainNoHistory(motionEvent);
                    source.getLocationOnScreen(this.tmpLocation);
                    // For example, with the view at screen (100, 200) and the list at (80, 260),
                    // an event at (10, 5) becomes (110, 205) on screen and then (30, -55) in the
                    // list.
                    forwardedEvent.offsetLocation(this.tmpLocation[0], this.tmpLocation[1]);
                    listView.getLocationOnScreen(this.tmpLocation);
                    forwardedEvent.offsetLocation(-this.tmpLocation[0], -this.tmpLocation[1]);
                    boolean consumed = listView.onForwardedEvent(forwardedEvent, this.activePointerId);
                    forwardedEvent.recycle();
                    int actionMasked = motionEvent.getActionMasked();
                    // Up and cancel end forwarding even when the list consumed them.
                    handled = consumed && actionMasked != MotionEvent.ACTION_UP && actionMasked != MotionEvent.ACTION_CANCEL;
                }
            }
            // Forwarding goes on while the list handles events. After that, it ends unless
            // onForwardingStopped returns false.
            forwarding = handled || !onForwardingStopped();
        } else {
            boolean movedOutside = false;
            View source = this.view;
            if (source.isEnabled()) {
                int actionMasked = motionEvent.getActionMasked();
                switch (actionMasked) {
                    case MotionEvent.ACTION_DOWN:
                        // Only the first pointer is tracked; ACTION_MOVE finds it again by this
                        // id.
                        this.activePointerId = motionEvent.getPointerId(0);
                        if (this.disallowInterceptRunnable == null) {
                            this.disallowInterceptRunnable = new DisallowInterceptRunnable();
                        }
                        source.postDelayed(this.disallowInterceptRunnable, (long) this.tapTimeout);
                        if (this.longPressRunnable == null) {
                            this.longPressRunnable = new LongPressRunnable();
                        }
                        source.postDelayed(this.longPressRunnable, (long) this.longPressTimeout);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        cancelPendingRunnables();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // findPointerIndex gives -1 once the tracked pointer is gone, and the move
                        // is then ignored.
                        int pointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                        if (pointerIndex >= 0) {
                            float x = motionEvent.getX(pointerIndex);
                            float y = motionEvent.getY(pointerIndex);
                            float slop = this.touchSlop;
                            // The bounds are the view's size widened by slop on every side. For
                            // example, width 100 and slop 8 allow x in [-8, 108).
                            boolean inView = x >= -slop && y >= -slop
                                    && x < (float) (source.getRight() - source.getLeft()) + slop
                                    && y < (float) (source.getBottom() - source.getTop()) + slop;
                            if (!inView) {
                                cancelPendingRunnables();
                                // Dragging out claims the gesture from parents at once, without
                                // waiting for the runnables that were just removed.
                                source.getParent().requestDisallowInterceptTouchEvent(true);
                                movedOutside = true;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            // On this path, forwarding starts only after a move outside the slop bounds, and only
            // if canForwardTouch allows it.
            forwarding = movedOutside && canForwardTouch();
            if (forwarding) {
                long uptimeMillis = SystemClock.uptimeMillis();
                // The cancel event ends the view's own press before its events go to the popup.
                MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                this.view.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
            }
        }
        this.forwarding = forwarding;
        // Returns true while forwarding and also for the event that ends forwarding.
        return forwarding || wasForwarding;
    }

    /**
     * The base version dismisses a showing popup and returns true. An override that returns false
     * keeps forwarding going after the list stops consuming events.
     */
    public boolean onForwardingStopped() {
        Popup popup = getPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        return true;
    }

    public final void cancelPendingRunnables() {
        if (this.longPressRunnable != null) {
            this.view.removeCallbacks(this.longPressRunnable);
        }
        if (this.disallowInterceptRunnable != null) {
            this.view.removeCallbacks(this.disallowInterceptRunnable);
        }
    }
}
