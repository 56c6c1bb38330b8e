// Stand-in for Lottie's ShapePath model, as the copies in obfuscated call it (ShapePathSpec).
package obfuscated;

import android.graphics.Path;

/**
 * A shape: its name, its animated path and whether it is hidden.
 */
public class ShapePathSpec {
    public final String name;
    public final AnimatableValue.Model<Path> shape;
    public final boolean hidden;

    public ShapePathSpec(String name, AnimatableValue.Model<Path> shape, boolean hidden) {
        this.name = name;
        this.shape = shape;
        this.hidden = hidden;
    }
}
