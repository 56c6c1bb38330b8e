/*
 * Keeps an ordered list of layer contents and applies each one to a Path through PathUtils.
 */
package obfuscated;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class ShapeGroup {


    public List<LayerContent> items = new ArrayList<LayerContent>();

    // applied in reverse order
    public void drawAll(Path originPath) {
        // Goes from last to first, so later items are applied first.
        for (int i = items.size() - 1; i >= 0; i--) {
            PathUtils.applyContent(originPath, items.get(i));
        }
    }
}
