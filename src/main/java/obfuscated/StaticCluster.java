/*
 * Fixed-center cluster whose items live in a mutable list. getItems hands back that same list, so
 * items added through it change getSize.
 */
package obfuscated;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * POJO for a static Cluster, which is just a group of ClusterItems with a static center
 */
public class StaticCluster<T extends ClusterItem> implements Cluster<T> {
    /**
     * Set once at construction and never moved as items are added.
     */
    public final LatLng mCenter;
    public final List<T> mItems = new ArrayList<T>();

    public StaticCluster(LatLng center) {
        mCenter = center;
    }

    @Override
    public LatLng getPosition() {
        return mCenter;
    }

    @Override
    public Collection<T> getItems() {
        return mItems;
    }

    @Override
    public int getSize() {
        return mItems.size();
    }

    @Override
    public String toString() {
        // Prints only the item count, not the items.
        return "StaticCluster{" +
                "mCenter=" + mCenter +
                ", mItems.size=" + mItems.size() +
                '}';
    }
}
