// Stand-in for Glide 3's SquaringDrawable, as the copies in obfuscated call it (CenteredDrawable).
package obfuscated;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Wraps a drawable and reports a square intrinsic size of the given side, so that a square image
 * fills a square view.
 */
public class CenteredDrawable extends AnimatedDrawable {
    public final ConstantStateHolder state;
    public final AnimatedDrawable wrapped;

    /**
     * Only this three-argument constructor exists here. Glide's SquaringDrawable also has a public
     * one that takes the wrapped drawable and the side and builds the state itself.
     */
    public CenteredDrawable(ConstantStateHolder state, AnimatedDrawable wrapped, Resources res) {
        this.state = state;
        if (wrapped == null) {
            wrapped = (AnimatedDrawable) (res != null ? state.wrapped.newDrawable(res) : state.wrapped.newDrawable());
        }
        this.wrapped = wrapped;
    }

    @Override
    public void setCount(int count) {
        wrapped.setCount(count);
    }

    @Override
    public boolean hasAnimation() {
        return wrapped.hasAnimation();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        wrapped.setBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        wrapped.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return state.side;
    }

    @Override
    public int getIntrinsicHeight() {
        return state.side;
    }

    @Override
    public void draw(Canvas canvas) {
        wrapped.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        wrapped.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        wrapped.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return wrapped.getOpacity();
    }

    @Override
    public void start() {
        wrapped.start();
    }

    @Override
    public void stop() {
        wrapped.stop();
    }

    @Override
    public boolean isRunning() {
        return wrapped.isRunning();
    }

    @Override
    public ConstantState getConstantState() {
        // mutate() is not overridden here, so the wrapped drawable and this shared state stay
        // unmutated. Glide mutates the wrapped drawable and copies the state on the first mutate.
        return state;
    }

    /**
     * The wrapped drawable's state and the side of the square.
     */
    public static class ConstantStateHolder extends Drawable.ConstantState {
        public final Drawable.ConstantState wrapped;
        public final int side;

        public ConstantStateHolder(Drawable.ConstantState wrapped, int side) {
            this.wrapped = wrapped;
            this.side = side;
        }

        @Override
        public Drawable newDrawable() {
            return newDrawable(null);
        }

        @Override
        public Drawable newDrawable(Resources res) {
            return new CenteredDrawable(this, null, res);
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }
}
