/*
 * Lets a view in a CoordinatorLayout be dragged vertically and flung by changing its top and
 * bottom offset. onInterceptTouchEvent watches a gesture until the finger passes the touch slop.
 * onTouchEvent then turns moves into offset changes through applyDragDelta, and on release starts
 * an OverScroller whose steps FlingRunnable applies each animation frame. Both touch handlers
 * share the pointer id, last Y, drag flag and velocity tracker, which up and cancel reset.
 * Subclasses supply the bounds, the offset clamping and the end-of-fling action.
 */
package obfuscated;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class FlingScrollBehavior<V extends View> extends ViewOffsetBehavior<V> {
    /**
     * -1 means no pointer is being tracked; up and cancel set it back.
     */
    public int activePointerId;
    public Runnable flingRunnable;
    public boolean isBeingDragged;
    public int lastMotionY;
    public OverScroller scroller;
    /**
     * -1 until the first touch event reads the scaled slop from ViewConfiguration.
     */
    public int touchSlop;
    public VelocityTracker velocityTracker;

    public abstract boolean canDragView(V v);

    public abstract void onFlingFinished(CoordinatorLayout coordinatorLayout, V v);

    public abstract int getMaxDragOffset(V v);

    public abstract int getScrollRange(V v);

    public FlingScrollBehavior() {
        this.activePointerId = -1;
        this.touchSlop = -1;
    }

    public FlingScrollBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.activePointerId = -1;
        this.touchSlop = -1;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, V v, MotionEvent motionEvent) {
        int pointerIndex;
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(coordinatorLayout.getContext()).getScaledTouchSlop();
        }
        // Action 2 is ACTION_MOVE; once a drag has begun, each further plain move is intercepted
        // without more checks.
        if (motionEvent.getAction() == 2 && this.isBeingDragged) {
            return true;
        }
        int action = motionEvent.getActionMasked();
        if (action == 0) {
            this.isBeingDragged = false;
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // A down outside the view, or on a view that cannot be dragged, records no pointer or
            // start Y here.
            if (this.canDragView(v) && coordinatorLayout.isPointInChildBounds(v, x, y)) {
                this.lastMotionY = y;
                this.activePointerId = motionEvent.getPointerId(0);
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                }
            }
        } else {
            if (action == 1 || action == 3) {
                this.isBeingDragged = false;
                this.activePointerId = -1;
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
            } else if (action == 2) {
                int pointerId = this.activePointerId;
                if (pointerId != -1 && (pointerIndex = motionEvent.findPointerIndex(pointerId)) != -1) {
                    int y = (int) motionEvent.getY(pointerIndex);
                    // For example, with a slop of 8 and lastMotionY 100, a move to y 109 differs
                    // by 9 and starts the drag, so true is returned and later events go to
                    // onTouchEvent.
                    if (Math.abs(y - this.lastMotionY) > this.touchSlop) {
                        this.isBeingDragged = true;
                        this.lastMotionY = y;
                    }
                }
            }
        }
        // Each intercepted event, the down included, feeds the tracker, so the release velocity
        // covers the whole gesture.
        if (this.velocityTracker != null) {
            this.velocityTracker.addMovement(motionEvent);
        }
        return this.isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout coordinatorLayout, V v, MotionEvent motionEvent) {
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(coordinatorLayout.getContext()).getScaledTouchSlop();
        }
        int action = motionEvent.getActionMasked();
        switch(action) {
            case 0: {
                int x = ((int) motionEvent.getX());
                int y = ((int) motionEvent.getY());
                // Returning false on a down declines the gesture for this view.
                if(!coordinatorLayout.isPointInChildBounds(v, x, y) || !this.canDragView(v)) {
                    return false;
                }
                this.lastMotionY = y;
                this.activePointerId = motionEvent.getPointerId(0);
                if(this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                }
                break;
            }
            case 2: {
                int pointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                // A missing pointer index ends handling of this move early and skips the tracker
                // update below.
                if(pointerIndex == -1) {
                    return false;
                }
                int y = ((int) motionEvent.getY(pointerIndex));
                int dy = this.lastMotionY - y;
                // Once the slop is crossed, the slop distance is not applied to the drag
                if(!this.isBeingDragged && Math.abs(dy) > this.touchSlop) {
                    this.isBeingDragged = true;
                    if(dy > 0) {
                        dy -= this.touchSlop;
                    }
                    else {
                        dy += this.touchSlop;
                    }
                }

                if(this.isBeingDragged) {
                    this.lastMotionY = y;
                    // Offsets are kept between getMaxDragOffset(v) and 0; a positive dy, from the
                    // finger moving up, lowers the offset.
                    this.applyDragDelta(coordinatorLayout, v, dy, this.getMaxDragOffset(v), 0);
                }
                break;
            }
            case 1: {
                if(this.velocityTracker != null) {
                    // The up event is added here, before velocity is computed, because the tracker
                    // is recycled below and the trailing add would be skipped.
                    this.velocityTracker.addMovement(motionEvent);
                    this.velocityTracker.computeCurrentVelocity(1000);
                    float yVelocity = this.velocityTracker.getYVelocity(this.activePointerId);
                    // Velocity is in pixels per second, and the fling may range from minus the
                    // scroll range up to 0.
                    this.fling(coordinatorLayout, v, -this.getScrollRange(v), 0, yVelocity);
                }

                this.isBeingDragged = false;
                this.activePointerId = -1;
                if(this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }

                break;
            }
            case 3: {
                this.isBeingDragged = false;
                this.activePointerId = -1;
                if(this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
            }
        }

        if(this.velocityTracker != null) {
            this.velocityTracker.addMovement(motionEvent);
        }

        return true;
    }

    public final int applyDragDelta(CoordinatorLayout coordinatorLayout, V child, int dy, int minOffset, int maxOffset) {
        // The new offset is the current offset minus dy; the subclass clamps it to the given
        // range, and its return value is passed back.
        return this.clampViewOffset(coordinatorLayout, child, this.getTopAndBottomOffset() - dy, minOffset, maxOffset);
    }

    public final boolean fling(CoordinatorLayout coordinatorLayout, V child, int minOffset, int maxOffset, float velocityY) {

        boolean started;

        // A fling still running is cancelled first, so an earlier fling's frames stop updating the
        // view.
        if(this.flingRunnable != null) {
            child.removeCallbacks(this.flingRunnable);
            this.flingRunnable = null;
        }

        if(this.scroller == null) {
            this.scroller = new OverScroller(child.getContext());
        }

        // Starts at the current top offset with no horizontal motion; X bounds of 0 to 0 fix X,
        // and Y is bounded by minOffset and maxOffset.
        this.scroller.fling(0, this.getTopOffset(), 0, Math.round(velocityY), 0, 0, minOffset, maxOffset);
        // If the scroller reports no motion left, the fling ends at once through onFlingFinished
        // and false is returned; otherwise frames are scheduled and true is returned.
        if(this.scroller.computeScrollOffset()) {
            this.flingRunnable = new FlingRunnable(coordinatorLayout, child);
            ClipBoundsCompat.postOnAnimation(child, this.flingRunnable);
            started = true;
        }
        else {
            this.onFlingFinished(coordinatorLayout, child);
            started = false;
        }

        return started;
    }

    public int applyUnboundedScroll(CoordinatorLayout coordinatorLayout, V child, int offset) {
        // The bounds are Integer.MIN_VALUE and Integer.MAX_VALUE, so during a fling only the
        // scroller's own Y limits constrain the offset.
        return this.clampViewOffset(coordinatorLayout, child, offset, 0x80000000, 2147483647);
    }

    public abstract int clampViewOffset(CoordinatorLayout coordinatorLayout, V child, int newOffset, int minOffset, int maxOffset);

    public abstract int getTopAndBottomOffset();

    /**
     * Advances the shared scroller one step per run, applies its Y as the absolute offset and
     * reposts itself until the scroller finishes.
     */
    public class FlingRunnable implements Runnable {
        public final CoordinatorLayout parent;
        public final V child;

        public FlingRunnable(CoordinatorLayout parent, V layout) {
            super();
            this.parent = parent;
            this.child = layout;
        }

        @Override
        public void run() {
            // If the child or the scroller is null, the runnable stops without calling
            // onFlingFinished.
            if(this.child != null && FlingScrollBehavior.this.scroller != null) {
                if(FlingScrollBehavior.this.scroller.computeScrollOffset()) {
                    FlingScrollBehavior.this.applyUnboundedScroll(this.parent, this.child, FlingScrollBehavior.this.scroller.getCurrY());
                    ClipBoundsCompat.postOnAnimation(this.child, this);
                    return;
                }

                FlingScrollBehavior.this.onFlingFinished(this.parent, this.child);
            }
        }
    }

}
