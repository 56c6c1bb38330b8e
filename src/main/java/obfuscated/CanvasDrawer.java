package obfuscated;

import android.graphics.Canvas;

/**
 * Draws onto a {@link Canvas} at a given position.
 */
public interface CanvasDrawer {

    /**
     * Draws at x, y; fontSize is handed to the implementation unchanged.
     */
    void draw(Canvas canvas, float x, float y, int fontSize);
}
