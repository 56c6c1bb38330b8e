package obfuscated;

import android.graphics.drawable.Drawable;

/**
 * Base resource wrapping a {@link Drawable}; {@link #get()} hands out a new drawable built from its constant state.
 *
 * @param <T> The type of {@link Drawable} this wrapper wraps.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource {
    public final T drawable;

    public DrawableResource(T drawable) {
        // Rejecting null here lets get() dereference drawable without a check.
        if (drawable == null) {
            throw new NullPointerException("Drawable must not be null!");
        }
        this.drawable = drawable;
    }

    @Override
    public Object get() {
        // Each call returns a new Drawable built from the shared constant state, so callers never
        // receive the held instance itself.
        return drawable.getConstantState().newDrawable();
    }
}
