/*
 * A source of cluster items that can be cleared, filled one item at a time, and queried for
 * clusters by a numeric value.
 */
package obfuscated;

import java.util.Set;

public interface ItemProvider<T extends ClusterItem> {
    void clearItems();

    void addItem(T tClusterItem);

    Set<? extends Cluster<T>> findByAmount(double deviceZoom);
}
