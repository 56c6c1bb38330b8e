/*
 * Subclasses supply the Path that a motion follows between two points.
 */
package obfuscated;

import android.graphics.Path;

public abstract class MotionPathProvider {
    public abstract Path getPath(float startX, float startY, float endX, float endY);
}
