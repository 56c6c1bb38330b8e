/*
 * Abstract Drawable that is also Animatable, adding a count setter and an animation check.
 */
package obfuscated;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class AnimatedDrawable extends Drawable implements Animatable {
    public abstract void setCount(int count);

    public abstract boolean hasAnimation();
}
