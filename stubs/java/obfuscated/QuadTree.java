// Stand-in for android-maps-utils' PointQuadTree, as the copy DistanceClusterer calls it (its fields items and children).
package obfuscated;

import com.google.maps.android.geometry.Bounds;
import com.google.maps.android.geometry.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A quad tree of points: a node keeps up to MAX_ELEMENTS items, then splits into four children.
 * The same algorithm as the served PointQuadTree, whose fields are private.
 */
public class QuadTree<T extends QuadTree.Item> {
    /**
     * An item with a point in the tree's coordinates.
     */
    public interface Item {
        Point getPoint();
    }

    public static final int MAX_ELEMENTS = 50;
    public static final int MAX_DEPTH = 40;

    public final Bounds bounds;
    public final int depth;
    /** The items of a leaf; null until the first add, and after a split. */
    public List<T> items;
    /** The four children once the node has split, or null. */
    public List<QuadTree<T>> children;

    public QuadTree(Bounds bounds, int depth) {
        this.bounds = bounds;
        this.depth = depth;
    }

    public void add(T item) {
        Point point = item.getPoint();
        if (this.bounds.contains(point.x, point.y)) {
            insert(point.x, point.y, item);
        }
    }

    private void insert(double x, double y, T item) {
        if (this.children != null) {
            if (y < this.bounds.midY) {
                if (x < this.bounds.midX) {
                    this.children.get(0).insert(x, y, item);
                } else {
                    this.children.get(1).insert(x, y, item);
                }
            } else if (x < this.bounds.midX) {
                this.children.get(2).insert(x, y, item);
            } else {
                this.children.get(3).insert(x, y, item);
            }
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.add(item);
        if (this.items.size() > MAX_ELEMENTS && this.depth < MAX_DEPTH) {
            split();
        }
    }

    private void split() {
        this.children = new ArrayList<>(4);
        this.children.add(new QuadTree<T>(new Bounds(this.bounds.minX, this.bounds.midX, this.bounds.minY, this.bounds.midY), this.depth + 1));
        this.children.add(new QuadTree<T>(new Bounds(this.bounds.midX, this.bounds.maxX, this.bounds.minY, this.bounds.midY), this.depth + 1));
        this.children.add(new QuadTree<T>(new Bounds(this.bounds.minX, this.bounds.midX, this.bounds.midY, this.bounds.maxY), this.depth + 1));
        this.children.add(new QuadTree<T>(new Bounds(this.bounds.midX, this.bounds.maxX, this.bounds.midY, this.bounds.maxY), this.depth + 1));
        List<T> items = this.items;
        this.items = null;
        for (T item : items) {
            insert(item.getPoint().x, item.getPoint().y, item);
        }
    }

    /**
     * Returns the items whose points lie inside searchBounds.
     */
    public Collection<T> search(Bounds searchBounds) {
        List<T> results = new ArrayList<>();
        search(searchBounds, results);
        return results;
    }

    private void search(Bounds searchBounds, Collection<T> results) {
        if (!this.bounds.intersects(searchBounds)) {
            return;
        }
        if (this.children != null) {
            for (QuadTree<T> child : this.children) {
                child.search(searchBounds, results);
            }
        } else if (this.items != null) {
            if (searchBounds.contains(this.bounds)) {
                results.addAll(this.items);
            } else {
                for (T item : this.items) {
                    if (searchBounds.contains(item.getPoint())) {
                        results.add(item);
                    }
                }
            }
        }
    }
}
