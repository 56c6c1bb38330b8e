// Stand-in for Lottie's ContentGroup, as the copies in obfuscated call it.
package obfuscated;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.DrawingContent;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of contents that is drawn, measured and turned into a path as one.
 */
public class ContentGroup {
    public final CompositionDrawable drawable;
    public final BaseLayer layer;
    public final String name;
    public final boolean hidden;
    public final List<Content> contents;
    public final TransformAnimation.Model transform;
    public final Path path = new Path();
    public final RectF rect = new RectF();

    public ContentGroup(CompositionDrawable drawable, BaseLayer layer, String name, boolean hidden,
            List<Content> contents, TransformAnimation.Model transform) {
        this.drawable = drawable;
        this.layer = layer;
        this.name = name;
        this.hidden = hidden;
        this.contents = contents;
        this.transform = transform;
    }

    /** Lets every content of the group see the contents before and after it. */
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        List<Content> myContentsBefore = new ArrayList<>(contentsBefore.size() + contents.size());
        myContentsBefore.addAll(contentsBefore);
        for (int i = contents.size() - 1; i >= 0; i--) {
            Content content = contents.get(i);
            content.setContents(myContentsBefore, contents.subList(0, i));
            myContentsBefore.add(content);
        }
    }

    /**
     * The path is built without the group transform, unlike Lottie's ContentGroup, which
     * transforms each content's path by it.
     */
    public Path getPath() {
        path.reset();
        if (hidden) {
            return path;
        }
        for (int i = contents.size() - 1; i >= 0; i--) {
            Content content = contents.get(i);
            if (content instanceof PathContent) {
                path.addPath(((PathContent) content).getPath());
            }
        }
        return path;
    }

    /**
     * Contents get the parent matrix and alpha unchanged; Lottie's ContentGroup first applies the
     * group transform and its opacity, which this stub ignores.
     */
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (hidden) {
            return;
        }
        for (int i = contents.size() - 1; i >= 0; i--) {
            Content content = contents.get(i);
            if (content instanceof DrawingContent) {
                ((DrawingContent) content).draw(canvas, parentMatrix, parentAlpha);
            }
        }
    }

    /**
     * Bounds use only the parent matrix, whereas Lottie also applies the group transform.
     */
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        outBounds.set(0, 0, 0, 0);
        for (int i = contents.size() - 1; i >= 0; i--) {
            Content content = contents.get(i);
            if (content instanceof DrawingContent) {
                ((DrawingContent) content).getBounds(rect, parentMatrix, applyParents);
                outBounds.union(rect);
            }
        }
    }
}
