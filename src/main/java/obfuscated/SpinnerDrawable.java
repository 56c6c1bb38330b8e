/*
 * Draws an animated circular progress arc with an optional arrowhead at its leading end. All
 * changing values live in RingState, which draw reads and which updateAnimation and updateArcColor
 * write from an animation fraction between 0 and 1. A repeating linear ValueAnimator, whose
 * listeners receive this drawable and the same RingState, supplies the timing. start snapshots the
 * current trims and rotation into the previous* fields before the animator runs, and stop clears
 * everything and redraws.
 */
package obfuscated;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class SpinnerDrawable extends Drawable implements Animatable {

    public static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static final Interpolator MATERIAL_INTERPOLATOR = new MaterialInterpolator();
    /**
     * Single-entry palette, so updateArcColor blends the colour into itself and the arc keeps one
     * colour.
     */
    public static final int[] DEFAULT_COLORS = new int[]{-16777216};
    public final RingState state;
    public Resources resources;
    public Animator animator;
    /**
     * Canvas rotation in degrees applied to the whole drawing in draw, separate from
     * RingState.rotation, which offsets the arc in fractions of a turn.
     */
    public float rotation;
    public float strokeWidth;
    /**
     * Set by start when a visible arc remains, so updateAnimation runs the collapse pass instead
     * of the normal grow-and-shrink cycle.
     */
    public boolean restarting;

    public SpinnerDrawable(Context context) {
        if (context == null) {
            throw new NullPointerException();
        }
        // Resources are kept for the display density used by setSizeParameters; the 2.5 stroke
        // width set just below is not density-scaled.
        this.resources = context.getResources();
        this.state = new RingState();
        this.state.setColors(DEFAULT_COLORS);
        this.state.strokeWidth = 2.5f;
        this.state.arcPaint.setStrokeWidth(2.5f);
        this.invalidateSelf();
        final RingState state = this.state;
        final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new SpinnerUpdateListener(this, state));
        // Repeats without end, restarting at 0 each time with a linear fraction; the easing is
        // applied later through MATERIAL_INTERPOLATOR inside updateAnimation.
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(SpinnerDrawable.LINEAR_INTERPOLATOR);
        animator.addListener(new SpinnerAnimatorListener(this, state));
        this.animator = animator;
    }

    public final void setSizeParameters(final float centerRadius, final float strokeWidth, final float arrowWidth, final float arrowHeight) {
        final RingState state = this.state;
        // All sizes arrive in dp and are scaled by the display density; e.g. at density 2,
        // strokeWidth 3 becomes 6 px and arrowWidth 12 becomes 24, while arrow sizes are truncated
        // to int, so arrowHeight 5 at density 1.5 gives 7.
        final float density = this.resources.getDisplayMetrics().density;
        final float n = strokeWidth * density;
        state.strokeWidth = n;
        state.arcPaint.setStrokeWidth(n);
        state.centerRadius = centerRadius * density;
        // Also resets the arc colour to the first palette entry.
        state.setColorIndex(0);
        state.arrowWidth = (int) (arrowWidth * density);
        state.arrowHeight = (int) (arrowHeight * density);
    }

    @Override
    public void setAlpha(int alpha) {
        this.state.alpha = alpha;
        this.invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return -3;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.state.arcPaint.setColorFilter(colorFilter);
        this.invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = this.getBounds();
        canvas.save();
        // Spins the whole drawing by the drawable-level rotation about the bounds' centre; the
        // final restore undoes it.
        canvas.rotate(this.rotation, bounds.exactCenterX(), bounds.exactCenterY());
        final RingState state = this.state;
        final RectF arcBounds = state.arcBounds;
        final float centerRadius = state.centerRadius;
        // hw is half the side of the square the arc is stroked on: the centre radius plus half the
        // stroke.
        float hw = centerRadius + state.strokeWidth / 2.0f;
        if (state.centerRadius <= 0.0f) {
            // Without a positive centre radius the ring fills the bounds, leaving room for the
            // wider of half the arrow and half the stroke; e.g. bounds 100x80, arrowWidth 24,
            // scale 1 and stroke 6 give hw = 40 - 12 = 28.
            hw = Math.min(bounds.width(), bounds.height()) / 2.0f - Math.max(state.arrowWidth * state.arrowScale / 2.0f, state.strokeWidth / 2.0f);
        }
        arcBounds.set(bounds.centerX() - hw, bounds.centerY() - hw, bounds.centerX() + hw, bounds.centerY() + hw);
        // Trims and rotation are fractions of a turn: startTrim 0.1, endTrim 0.5 and rotation 0.25
        // give a start angle of 126 degrees and a sweep of 144.
        final float n = (state.startTrim + state.rotation) * 360.0f;
        final float n2 = (state.endTrim + state.rotation) * 360.0f - n;
        state.arcPaint.setColor(state.currentColor);
        state.arcPaint.setAlpha(state.alpha);
        final float n3 = state.strokeWidth / 2.0f;
        // The background circle is drawn inside the stroke, then the inset is undone so the arc
        // uses the full square.
        arcBounds.inset(n3, n3);
        canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.width() / 2.0f, state.circlePaint);
        arcBounds.inset(-n3, -n3);
        canvas.drawArc(arcBounds, n, n2, false, state.arcPaint);
        if (state.showArrow) {
            // The path is created on first use and reset on later frames, so each draw rebuilds
            // the triangle from scratch.
            if (state.arrowPath == null) {
                (state.arrowPath = new Path()).setFillType(Path.FillType.EVEN_ODD);
            } else {
                state.arrowPath.reset();
            }
            final float min = Math.min(arcBounds.width(), arcBounds.height());
            final float n4 = state.arrowWidth * state.arrowScale / 2.0f;
            // A triangle arrowWidth*arrowScale wide and arrowHeight*arrowScale tall, apex below
            // its base, is moved so its middle sits on the square's right edge just below the
            // centre line.
            state.arrowPath.moveTo(0.0f, 0.0f);
            state.arrowPath.lineTo(state.arrowWidth * state.arrowScale, 0.0f);
            state.arrowPath.lineTo(state.arrowWidth * state.arrowScale / 2.0f, state.arrowHeight * state.arrowScale);
            state.arrowPath.offset(min / 2.0f + arcBounds.centerX() - n4, arcBounds.centerY() + state.strokeWidth / 2.0f);
            state.arrowPath.close();
            state.arrowPaint.setColor(state.currentColor);
            state.arrowPaint.setAlpha(state.alpha);
            canvas.save();
            // Rotating by start angle plus sweep carries that right-edge point to the arc's
            // leading end.
            canvas.rotate(n + n2, arcBounds.centerX(), arcBounds.centerY());
            canvas.drawPath(state.arrowPath, state.arrowPaint);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    public int getAlpha() {
        return this.state.alpha;
    }

    @Override
    public void start() {
        // Cancelling first stops any running cycle before the current trims and rotation are
        // snapshotted as the base for the new run.
        this.animator.cancel();
        final RingState state = this.state;
        state.previousStartTrim = state.startTrim;
        state.previousEndTrim = state.endTrim;
        state.previousRotation = state.rotation;
        // With a visible arc a 666 ms restarting pass, half the normal 1332 ms, starts from the
        // snapshot; with an empty arc every value is reset and a full cycle starts.
        if (state.endTrim != state.startTrim) {
            this.restarting = true;
            this.animator.setDuration(666L);
            this.animator.start();
        } else {
            state.setColorIndex(0);
            state.previousStartTrim = 0.0f;
            state.previousEndTrim = 0.0f;
            state.previousRotation = 0.0f;
            state.startTrim = 0.0f;
            state.endTrim = 0.0f;
            state.rotation = 0.0f;
            this.animator.setDuration(1332L);
            this.animator.start();
        }
    }

    @Override
    public void stop() {
        // Clears every trim and rotation, the arrow flag and the colour index, then redraws with
        // an empty arc.
        this.animator.cancel();
        this.rotation = 0.0f;
        this.state.setShowArrow(false);
        this.state.setColorIndex(0);
        final RingState state = this.state;
        state.previousStartTrim = 0.0f;
        state.previousEndTrim = 0.0f;
        state.previousRotation = 0.0f;
        state.startTrim = 0.0f;
        state.endTrim = 0.0f;
        state.rotation = 0.0f;
        this.invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return this.animator.isRunning();
    }

    public void setSizeVariant(final int n) {
        // Variant 0 selects the larger set of dp sizes; any other value selects the smaller one.
        if (n == 0) {
            this.setSizeParameters(11.0f, 3.0f, 12.0f, 6.0f);
        } else {
            this.setSizeParameters(7.5f, 2.5f, 10.0f, 5.0f);
        }
        this.invalidateSelf();
    }

    /**
     * n is the animator fraction from 0 to 1; in the normal cycle b lets a fraction of exactly 1
     * still be applied.
     */
    public void updateAnimation(final float n, final RingState state, final boolean b) {
        if (this.restarting) {
            this.updateArcColor(n, state);
            // Restarting pass: the colour blends as usual, endTrim stays put, and rotation is
            // passed to scaleFloat with the target floor(previousRotation / 0.8) + 1, e.g. 1.0
            // when previousRotation is 0.5.
            final float n2 = (float) (Math.floor(state.previousRotation / 0.8f) + 1.0);
            final float previousStartTrim = state.previousStartTrim;
            final float previousEndTrim = state.previousEndTrim;
            // At n = 0 startTrim equals previousStartTrim and at n = 1 it reaches previousEndTrim
            // - 0.01, leaving a sliver of arc.
            state.startTrim = (previousEndTrim - 0.01f - previousStartTrim) * n + previousStartTrim;
            state.endTrim = previousEndTrim;
            state.rotation = GeneralUtils.scaleFloat(n2, state.previousRotation, n, state.previousRotation);
        } else {
            if (n != 1.0f || b) {
                final float previousRotation = state.previousRotation;
                float n4;
                float n5;
                // First half grows the arc: with i the eased value of n / 0.5, startTrim stays at
                // the snapshot and endTrim is previousStartTrim + 0.79i + 0.01, so the span goes
                // from 0.01 to 0.80 of a turn as i goes from 0 to 1.
                if (n < 0.5f) {
                    final float previousStartTrim2 = state.previousStartTrim;
                    final float n3 = n / 0.5f;
                    n4 = previousStartTrim2;
                    n5 = previousStartTrim2 + (SpinnerDrawable.MATERIAL_INTERPOLATOR.getInterpolation(n3) * 0.79f + 0.01f);
                } else {
                    // Second half shrinks it from the tail: endTrim is fixed at previousStartTrim
                    // + 0.79 and the span is 0.79(1 - i) + 0.01.
                    final float n6 = state.previousStartTrim + 0.79f;
                    final float n7 = (n - 0.5f) / 0.5f;
                    final float interpolation = SpinnerDrawable.MATERIAL_INTERPOLATOR.getInterpolation(n7);
                    n4 = n6 - (0.79f * (1.0f - interpolation) + 0.01f);
                    n5 = n6;
                }
                // The ring advances about 0.21 of a turn per cycle on top of the snapshot, e.g.
                // previousRotation 0.5 at n = 0.5 gives 0.605; the canvas rotation is 216 degrees
                // times n plus this drawable's own strokeWidth field.
                final float rotation = n * 0.20999998f + previousRotation;
                final float rotation2 = 216.0f * (n + this.strokeWidth);
                state.startTrim = n4;
                state.endTrim = n5;
                state.rotation = rotation;
                this.rotation = rotation2;
            }
        }
    }

    public void updateArcColor(final float n, final RingState state) {
        // Only the last quarter blends: t = (n - 0.75) / 0.25, and each of the four 8-bit channels
        // moves from the current palette entry toward the next one, wrapping to the first; e.g. at
        // n = 0.875, t = 0.5 and a channel going from 0 to 200 reads 100.
        if (n > 0.75f) {
            final float n2 = (n - 0.75f) / 0.25f;
            final int[] colors = state.colors;
            final int colorIndex = state.colorIndex;
            final int n3 = colors[colorIndex];
            final int n4 = colors[(colorIndex + 1) % colors.length];
            final int n5 = n3 >> 24 & 0xFF;
            final int n6 = n3 >> 16 & 0xFF;
            final int n7 = n3 >> 8 & 0xFF;
            final int n8 = n3 & 0xFF;
            state.currentColor = (n5 + (int) (n2 * ((n4 >> 24 & 0xFF) - n5)) << 24 | n6 + (int) (n2 * ((n4 >> 16 & 0xFF) - n6)) << 16
                    | n7 + (int) (n2 * ((n4 >> 8 & 0xFF) - n7)) << 8 | n8 + (int) (n2 * ((n4 & 0xFF) - n8)));
        } else {
            // Before the last quarter the arc shows the current palette entry unchanged.
            state.currentColor = state.colors[state.colorIndex];
        }
    }

    /**
     * Mutable ring state shared by draw, the animation methods and the animator listeners.
     */
    public static class RingState {

        public final RectF arcBounds = new RectF();
        public final Paint arcPaint = new Paint();
        public final Paint arrowPaint = new Paint();
        public final Paint circlePaint = new Paint();
        /**
         * Snapshot taken by start; updateAnimation computes new trims and rotation from these
         * rather than from the live values.
         */
        public float previousStartTrim;
        public float previousEndTrim;
        public float previousRotation;
        public float startTrim = 0.0f;
        public float endTrim = 0.0f;
        public float rotation = 0.0f;
        /**
         * Only a default: the drawable's constructor replaces it with 2.5 and setSizeParameters
         * with a density-scaled value.
         */
        public float strokeWidth = 5.0f;
        /**
         * Zero or less makes draw size the ring from its bounds instead.
         */
        public float centerRadius;
        public boolean showArrow;
        public float arrowScale = 1.0f;
        public int arrowWidth;
        public int arrowHeight;
        public int alpha = 255;
        public int currentColor;
        public Path arrowPath;
        public int[] colors;
        public int colorIndex;

        public RingState() {
            this.arcPaint.setStrokeCap(Paint.Cap.SQUARE);
            this.arcPaint.setAntiAlias(true);
            this.arcPaint.setStyle(Paint.Style.STROKE);
            this.arrowPaint.setStyle(Paint.Style.FILL);
            this.arrowPaint.setAntiAlias(true);
            this.circlePaint.setColor(0);
        }

        public void setColors(final int[] colors) {
            this.colors = colors;
            this.setColorIndex(0);
        }

        /**
         * No bounds check: an index outside colors, or an empty array passed to setColors, throws
         * ArrayIndexOutOfBoundsException.
         */
        public void setColorIndex(final int colorIndex) {
            this.colorIndex = colorIndex;
            this.currentColor = this.colors[this.colorIndex];
        }

        /**
         * Changes only the flag and does not redraw; stop follows it with invalidateSelf.
         */
        public void setShowArrow(final boolean showArrow) {
            if (this.showArrow != showArrow) {
                this.showArrow = showArrow;
            }
        }
    }
}
