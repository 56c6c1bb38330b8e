/*
 * Exposes a Drawable's alpha as an Integer Property named drawableAlphaCompat. Reads and writes go
 * straight through getAlpha and setAlpha.
 */
package obfuscated;

import android.graphics.drawable.Drawable;
import android.util.Property;

import java.util.WeakHashMap;

public class DrawableAlphaProperty extends Property {
    /**
     * Shared instance that callers can use as the Drawable alpha property.
     */
    public static final Property<Drawable, Integer> ALPHA = new DrawableAlphaProperty();
    public final WeakHashMap<Drawable, Integer> alphas;

    public DrawableAlphaProperty() {
        super(Integer.class, "drawableAlphaCompat");
        alphas = new WeakHashMap<>();
    }

    @Override
    public Object get(Object obj) {
        Drawable drawable = (Drawable) obj;
        return Integer.valueOf(drawable.getAlpha());
    }

    @Override
    public void set(Object obj, Object value) {
        Drawable drawable = (Drawable) obj;
        Integer alpha = (Integer) value;
        // The value is unboxed here, so a null Integer throws.
        drawable.setAlpha(alpha.intValue());
    }
}
