// Stand-in for core's WrappedDrawable interface as ProgressBarHelper names it; it extends the served interface.
package obfuscated;

import androidx.core.graphics.drawable.WrappedDrawable;

/**
 * A drawable that draws another one.
 */
public interface DrawableWrapper extends WrappedDrawable {
}
