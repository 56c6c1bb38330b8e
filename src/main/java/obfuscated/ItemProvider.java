package obfuscated;

import java.util.Set;

/**
 * Holds groupable items and returns them grouped for a given zoom level.
 */
public interface ItemProvider<T extends GroupableItem> {
    void clear();

    void add(T tClusterItem);

    Set<? extends ItemGroup<T>> findByAmount(double deviceZoom);
}
