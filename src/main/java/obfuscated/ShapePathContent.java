/*
 * Supplies an animated shape's path and caches it until a change is reported; it applies modifier
 * contents collected from its siblings. The constructor registers the path animation with the
 * layer and listens to it, and setContents listens to each modifier it collects. A change from
 * either source clears pathValid and invalidates the drawable, and the next getPath rebuilds the
 * path.
 */
package obfuscated;

import android.graphics.Path;

import java.util.List;

public class ShapePathContent implements PathContentProvider, AnimatableValue.ValueChangeListener {
    public final boolean hidden;
    public final AnimatableValue<?, Path> pathAnimation;
    public boolean pathValid;
    public final CompositionDrawable drawable;
    public ShapeGroup trimPathContent = new ShapeGroup();
    public final Path path = new Path();

    @Override
    public void setContents(List<ContentNode> nodes, List<ContentNode> nodeList) {
        for (int i = 0; i < nodes.size(); i++) {
            ContentNode node = nodes.get(i);
            if (node instanceof LayerContent) {
                LayerContent shapeModifierContent = (LayerContent) node;
                // Only LayerContent nodes of type SIMULTANEOUSLY are collected; all other nodes
                // are ignored.
                if (shapeModifierContent.shapeType == LayerSpec.LayerType.SIMULTANEOUSLY) {
                    this.trimPathContent.items.add(shapeModifierContent);
                    shapeModifierContent.listeners.add(this);
                }
            }
        }
    }

    public ShapePathContent(CompositionDrawable drawable, BaseLayer layer, ShapePathSpec shapePath) {
        String name = shapePath.name;
        this.hidden = shapePath.hidden;
        this.drawable = drawable;
        this.pathAnimation = shapePath.shape.createAnimation();
        layer.addAnimation(this.pathAnimation);
        this.pathAnimation.listeners.add(this);
    }

    @Override
    public void onValueChanged() {
        this.pathValid = false;
        this.drawable.invalidateSelf();
    }

    // Rebuilds the cached path only after the animated value has changed
    @Override
    public Path getPath() {
        if (this.pathValid) {
            return this.path;
        }
        this.path.reset();
        // A hidden shape caches an empty path, so it draws nothing until the next change.
        if (this.hidden) {
            this.pathValid = true;
            return this.path;
        }
        this.path.set(this.pathAnimation.getValue());
        // With even-odd fill, regions where subpaths overlap are left unfilled.
        this.path.setFillType(Path.FillType.EVEN_ODD);
        this.trimPathContent.drawAll(this.path);
        this.pathValid = true;
        return this.path;
    }
}
