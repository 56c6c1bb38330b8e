// Stand-in for android-maps-utils' Cluster, as the maps copies (StaticCluster, DistanceClusterer) and BranchesMapFragment use it.
package obfuscated;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

/**
 * A group of cluster items drawn as one marker at its position.
 */
public interface Cluster<T extends ClusterItem> {
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
