// Stand-in for android-maps-utils' ClusterItem as the maps copies and BranchesMapFragment use it (position only).
package obfuscated;

import com.google.android.gms.maps.model.LatLng;

/**
 * An item on the map that may be grouped with its neighbours into a cluster.
 */
public interface ClusterItem {
    LatLng getPosition();
}
