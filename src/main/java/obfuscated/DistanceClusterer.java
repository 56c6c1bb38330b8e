package obfuscated;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.geometry.Bounds;
import com.google.maps.android.projection.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Groups markers into clusters if they're within a certain distance of each other.
 *
 * @param <T> The type of the clustered item.
 */
public class DistanceClusterer<T extends ClusterItem> implements ItemProvider<T> {

    /** The list of all the items. */
    public final Collection<ClusterItemEntry<T>> itemList = new ArrayList<>();

    /** The spatial index, used for grouping items into clusters. */
    public final QuadTree<ClusterItemEntry<T>> quadTree =
        new QuadTree<>(new Bounds(0, 1, 0, 1), 0);

    /**
     * Adds an item to the indexing container.
     *
     * @param clusteredItem The item to be added.
     */
    @Override
    public void addItem(T clusteredItem) {
        ClusterItemEntry<T> item = new ClusterItemEntry<>(clusteredItem);
        // itemList and quadTree change together under this lock, so findByAmount never sees one
        // updated without the other.
        synchronized (quadTree) {
            itemList.add(item);
            quadTree.add(item);
        }
    }

    /** Completely clears the indexing container. */
    @Override
    public void clearItems() {
        synchronized (quadTree) {
            itemList.clear();
            // Empties the existing tree rather than replacing it, so the final field and its lock
            // object stay the same.
            quadTree.children = null;

            List<ClusterItemEntry<T>> values = quadTree.items;
            if (values != null) {
                values.clear();
            }
        }
    }

    /**
     * Groups markers into clusters if they're within x distance of each other.
     *
     * @param zoomLevel The current zoom level required info to calculate the distance between items.
     *
     * @return Return all resulting clusters.
     */
    @Override
    public Set<? extends Cluster<T>> findByAmount(double zoomLevel) {
        // The clustering distance.
        double clusterAmount = 100;

        // Search span for the given zoom level.
        int zoom = (int)zoomLevel;
        // Search span in projected units. Zoom is truncated first. E.g. zoom 10.9 uses 10: 100 /
        // 1024 / 256 ≈ 0.00038.
        double distance = clusterAmount / Math.pow(2, zoom) / 256;

        // Our return.
        Set<Cluster<T>> clusters = new HashSet<>();

        // Do the clustering lock.
        synchronized (quadTree) {
            // Set containing all the processed markers.
            Set<ClusterItemEntry<T>> processed = new HashSet<>();

            // The closest distance found so far for each item, and the cluster it was put in.
            Map<ClusterItemEntry<T>, Double> distanceList = new HashMap<>();
            Map<ClusterItemEntry<T>, Cluster<T>> clusterMap = new HashMap<>();

            // Process all the possible markers.
            for (ClusterItemEntry<T> item : itemList) {
                // If we've already processed this one, skip it.
                if (processed.contains(item)) {
                    continue;
                }
                // Get all the items within the distance.
                Point segmentPoint = item.point;
                double halfDistance = distance / 2;
                Bounds searchBounds = new Bounds(segmentPoint.x - halfDistance, segmentPoint.x + halfDistance,
                        segmentPoint.y - halfDistance, segmentPoint.y + halfDistance);

                // Get all the nearest items and add them into each other's cluster.
                Collection<ClusterItemEntry<T>> nearbyItems = quadTree.search(searchBounds);

                // If there's just one found and we're just looking at ourself.
                if (nearbyItems.size() == 1) {
                    clusters.add(item);
                    processed.add(item);
                    distanceList.put(item, 0.0);
                    continue;
                }

                // The cluster sits at the seed's position, not at the centroid of its items.
                LatLng clusterPosition = item.clusterItem.getPosition();
                StaticCluster<T> cluster = new StaticCluster<>(clusterPosition);
                clusters.add(cluster);

                // For each found, add to the cluster.
                for (ClusterItemEntry<T> p : nearbyItems) {
                    Double currentDist = distanceList.get(p);

                    // Squared distance between the two points.
                    Point subPoint = p.point;
                    Point nearPoint = item.point;
                    double dx = subPoint.x - nearPoint.x;
                    double dy = subPoint.y - nearPoint.y;
                    // Squared distances are only compared with each other, so no square root is
                    // needed.
                    double newDist = dx * dx + dy * dy;

                    // Keep the item in a closer cluster, otherwise move it into this one.
                    if (currentDist != null) {
                        // An item already in a strictly nearer cluster stays there. On a tie or a
                        // nearer seed, it moves and is removed from the old cluster's set.
                        if (currentDist < newDist) {
                            continue;
                        }
                        StaticCluster<T> currentCluster = (StaticCluster<T>) clusterMap.get(p);
                        currentCluster.mItems.remove(p.clusterItem);
                    }
                    distanceList.put(p, newDist);
                    cluster.mItems.add(p.clusterItem);
                    clusterMap.put(p, cluster);
                }
                // Every found item is marked processed, including those kept elsewhere, so none
                // seeds another cluster. Clusters emptied by moves stay in the result.
                processed.addAll(nearbyItems);
            }
        }
        return clusters;
    }

    /**
     * Projection used to place item positions in the QuadTree.
     */
    public static final SphericalMercatorProjection scaleFactor = new SphericalMercatorProjection(1);

    /**
     * Wraps a single item so it can be stored in the QuadTree and returned as a cluster of one.
     */
    public static class ClusterItemEntry<T extends ClusterItem>
            implements QuadTree.Item, Cluster<T> {
        /**
         * The marker being handled.
         */
        public final T clusterItem;

        /**
         * The marker's position.
         */
        public final LatLng position;

        /**
         * The marker's position projected for the QuadTree.
         */
        public final Point point;

        /**
         * The items list that represents this cluster.
         */
        public Set<T> items;

        /**
         * Constructor.
         *
         * @param item The item to be stored.
         */
        public ClusterItemEntry(ClusterItem item) {
            // The instance to be handled.
            this.clusterItem = (T) item;
            // The marker's lat lng.
            this.position = item.getPosition();
            // The projected position.
            this.point = scaleFactor.toPoint(position);
            // Singleton items list.
            this.items = Collections.singleton(clusterItem);
        }

        @Override
        public Point getPoint() {
            return point;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        /**
         * A wrapped entry is always a cluster of exactly one item.
         */
        @Override
        public int getSize() {
            return 1;
        }
    }
}
