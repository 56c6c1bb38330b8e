// Stand-in for appcompat's AppCompatSeekBarHelper (package-private in the served library), as
// AppCompatSeekBar calls it: the tick marks of a seek bar.
package obfuscated;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Reads the thumb and tick mark of a seek bar from its attributes and draws one tick mark per
 * progress step.
 */
public class AppCompatSeekBarHelper {
    public final SeekBar view;
    public Drawable tickMark;
    public ColorStateList tickMarkTintList;
    public PorterDuff.Mode tickMarkTintMode;
    public boolean hasTickMarkTint;
    public boolean hasTickMarkTintMode;

    public AppCompatSeekBarHelper(SeekBar view) {
        this.view = view;
    }

    /**
     * Only the thumb and the tick mark are read here, unlike appcompat's helper, which first lets
     * its progress-bar parent load the progress and indeterminate drawables.
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        StyledAttributes a = StyledAttributes.obtainStyledAttributes(view.getContext(), attrs,
                androidx.appcompat.R.styleable.AppCompatSeekBar, defStyleAttr, 0);
        try {
            Drawable drawable = a.getDrawable(androidx.appcompat.R.styleable.AppCompatSeekBar_android_thumb);
            if (drawable != null) {
                view.setThumb(drawable);
            }
            if (a.hasValue(androidx.appcompat.R.styleable.AppCompatSeekBar_tickMarkTintMode)) {
                tickMarkTintMode = DrawableHelper.parseTintMode(
                        a.getInt(androidx.appcompat.R.styleable.AppCompatSeekBar_tickMarkTintMode, -1), tickMarkTintMode);
                hasTickMarkTintMode = true;
            }
            if (a.hasValue(androidx.appcompat.R.styleable.AppCompatSeekBar_tickMarkTint)) {
                tickMarkTintList = a.getColorStateList(androidx.appcompat.R.styleable.AppCompatSeekBar_tickMarkTint);
                hasTickMarkTint = true;
            }
            setTickMark(a.getDrawable(androidx.appcompat.R.styleable.AppCompatSeekBar_tickMark));
        } finally {
            a.typedArray.recycle();
        }
    }

    public void setTickMark(Drawable tickMark) {
        if (this.tickMark != null) {
            this.tickMark.setCallback(null);
        }
        this.tickMark = tickMark;
        if (tickMark != null) {
            tickMark.setCallback(view);
            tickMark.setLayoutDirection(view.getLayoutDirection());
            if (tickMark.isStateful()) {
                tickMark.setState(view.getDrawableState());
            }
            if (hasTickMarkTint || hasTickMarkTintMode) {
                // The tinted drawable is only mutated here, unlike appcompat, which also wraps it
                // with DrawableCompat and sets its state again after tinting.
                this.tickMark = tickMark.mutate();
                if (hasTickMarkTint) {
                    this.tickMark.setTintList(tickMarkTintList);
                }
                if (hasTickMarkTintMode) {
                    this.tickMark.setTintMode(tickMarkTintMode);
                }
            }
        }
        view.invalidate();
    }

    /**
     * Draws the tick mark at each of the max + 1 progress positions, over the track.
     */
    public void drawTickMarks(Canvas canvas) {
        if (tickMark != null) {
            int count = view.getMax();
            if (count > 1) {
                int w = tickMark.getIntrinsicWidth();
                int h = tickMark.getIntrinsicHeight();
                int halfW = w >= 0 ? w / 2 : 1;
                int halfH = h >= 0 ? h / 2 : 1;
                tickMark.setBounds(-halfW, -halfH, halfW, halfH);
                float spacing = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / (float) count;
                int saveCount = canvas.save();
                canvas.translate(view.getPaddingLeft(), view.getHeight() / 2);
                for (int i = 0; i <= count; i++) {
                    tickMark.draw(canvas);
                    canvas.translate(spacing, 0);
                }
                canvas.restoreToCount(saveCount);
            }
        }
    }
}
