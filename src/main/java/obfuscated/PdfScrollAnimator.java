package obfuscated;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import com.github.barteksc.pdfviewer.PDFView;

public class PdfScrollAnimator {

    public PDFView pdfView;
    public ValueAnimator animator;
    public OverScroller scroller;
    public boolean flinging = false;

    public PdfScrollAnimator(PDFView pdfView) {
        this.pdfView = pdfView;
        this.scroller = new OverScroller(pdfView.getContext());
    }

    /**
     * Animates from zoomFrom to zoomTo over 400 ms with deceleration, passing the fixed point (centerX, centerY) on
     * every frame. Any running animation or fling is stopped first, so only one animator drives
     * the view.
     */
    public void animateOffset(float centerX, float centerY, float zoomFrom, float zoomTo) {
        stopAnimation();
        this.animator = ValueAnimator.ofFloat(zoomFrom, zoomTo);
        this.animator.setInterpolator(new DecelerateInterpolator());
        PointAnimator pointAnimator = new PointAnimator(centerX, centerY);
        this.animator.addUpdateListener(pointAnimator);
        this.animator.addListener(pointAnimator);
        this.animator.setDuration(400L);
        this.animator.start();
    }

    /**
     * The animator is nulled after cancel, so repeated calls are no-ops. A fling is stopped as
     * well.
     */
    public void stopAnimation() {
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
        stopFling();
    }

    public void stopFling() {
        this.flinging = false;
        // Stops the scroller at its current position immediately.
        this.scroller.forceFinished(true);
    }

    public final void hideScrollHandle() {
        // The scroll handle is optional.
        if (this.pdfView.getScrollHandle() != null) {
            this.pdfView.getScrollHandle().jumpToPage();
        }
    }

    /**
     * cancel() on a ValueAnimator also fires onAnimationEnd, so loadPages() and hiding the handle still
     * run when cancelled, even though onAnimationCancel is empty.
     */
    public class PointAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        public final float pointX;
        public final float pointY;

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationCancel(Animator animator) {
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationRepeat(Animator animator) {
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationStart(Animator animator) {
        }

        public PointAnimator(float centerX, float centerY) {
            this.pointX = centerX;
            this.pointY = centerY;
        }

        @Override // android.animation.ValueAnimator.AnimatorUpdateListener
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Each frame passes the current animated value and the same fixed point to pdfView.zoomCenteredTo.
            PdfScrollAnimator.this.pdfView.zoomCenteredTo(((Float) valueAnimator.getAnimatedValue()).floatValue(), new PointF(this.pointX, this.pointY));
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationEnd(Animator animator) {
            PdfScrollAnimator.this.pdfView.loadPages();
            PdfScrollAnimator.this.hideScrollHandle();
        }
    }

    /**
     * Animates the second argument of pdfView.moveTo while holding the current X offset.
     */
    public class XOffsetAnimator extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
        @Override // android.animation.ValueAnimator.AnimatorUpdateListener
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            PdfScrollAnimator.this.pdfView.moveTo(PdfScrollAnimator.this.pdfView.getCurrentXOffset(), floatValue);
            PdfScrollAnimator.this.pdfView.loadPageByOffset();
        }

        @Override // android.animation.AnimatorListenerAdapter
        public void onAnimationEnd(Animator animator) {
            PdfScrollAnimator.this.pdfView.loadPages();
        }

        /**
         * A cancel also fires onAnimationEnd, so loadPages() runs twice on cancel.
         */
        @Override // android.animation.AnimatorListenerAdapter
        public void onAnimationCancel(Animator animator) {
            PdfScrollAnimator.this.pdfView.loadPages();
        }
    }

    /**
     * Animates the first argument of pdfView.moveTo while holding the current Y offset.
     */
    public class YOffsetAnimator extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
        @Override // android.animation.ValueAnimator.AnimatorUpdateListener
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            PdfScrollAnimator.this.pdfView.moveTo(floatValue, PdfScrollAnimator.this.pdfView.getCurrentYOffset());
            PdfScrollAnimator.this.pdfView.loadPageByOffset();
        }

        @Override // android.animation.AnimatorListenerAdapter
        public void onAnimationEnd(Animator animator) {
            PdfScrollAnimator.this.pdfView.loadPages();
        }

        @Override // android.animation.AnimatorListenerAdapter
        public void onAnimationCancel(Animator animator) {
            PdfScrollAnimator.this.pdfView.loadPages();
        }
    }
}
