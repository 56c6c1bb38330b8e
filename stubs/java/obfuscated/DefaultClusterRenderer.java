// Stand-in for android-maps-utils' DefaultClusterRenderer as BranchesMapFragment uses it (public listener fields,
// clusterManager, onAdd and the onBefore...Rendered hooks); it draws through the stand-in ClusterManager's collections.
package obfuscated;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Draws each cluster of more than MIN_CLUSTER_SIZE items as one marker and every other item as
 * its own marker, and sends marker clicks to the cluster and item listeners.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {
    public static final int MIN_CLUSTER_SIZE = 4;

    public final Context context;
    public final GoogleMap map;
    public final ClusterManager<T> clusterManager;
    public final Map<Marker, T> markerItems = new HashMap<>();
    public final Map<Marker, Cluster<T>> markerClusters = new HashMap<>();
    public ClusterManager.OnClusterClickListener<T> onClusterClickListener;
    public ClusterManager.OnClusterInfoWindowClickListener<T> onClusterInfoWindowClickListener;
    public ClusterManager.OnClusterItemClickListener<T> onClusterItemClickListener;
    public ClusterManager.OnClusterItemInfoWindowClickListener<T> onClusterItemInfoWindowClickListener;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.context = context;
        this.map = map;
        this.clusterManager = clusterManager;
    }

    /**
     * Installs this renderer's click handling on the manager's two marker collections.
     */
    public void onAdd() {
        this.clusterManager.markers.markerClickListener = marker -> this.onClusterItemClickListener != null
                && this.onClusterItemClickListener.onClusterItemClick(this.markerItems.get(marker));
        this.clusterManager.markers.infoWindowClickListener = marker -> {
            if (this.onClusterItemInfoWindowClickListener != null) {
                this.onClusterItemInfoWindowClickListener.onClusterItemInfoWindowClick(this.markerItems.get(marker));
            }
        };
        this.clusterManager.clusterMarkers.markerClickListener = marker -> this.onClusterClickListener != null
                && this.onClusterClickListener.onClusterClick(this.markerClusters.get(marker));
        this.clusterManager.clusterMarkers.infoWindowClickListener = marker -> {
            if (this.onClusterInfoWindowClickListener != null) {
                this.onClusterInfoWindowClickListener.onClusterInfoWindowClick(this.markerClusters.get(marker));
            }
        };
    }

    public void setOnClusterInfoWindowClickListener(ClusterManager.OnClusterInfoWindowClickListener<T> listener) {
        this.onClusterInfoWindowClickListener = listener;
    }

    public void setOnClusterItemInfoWindowClickListener(ClusterManager.OnClusterItemInfoWindowClickListener<T> listener) {
        this.onClusterItemInfoWindowClickListener = listener;
    }

    /**
     * Replaces the markers on the map with those of the given clusters.
     */
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        this.clusterManager.markers.clear();
        this.clusterManager.clusterMarkers.clear();
        this.markerItems.clear();
        this.markerClusters.clear();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, options);
                this.markerClusters.put(this.clusterManager.clusterMarkers.addMarker(options), cluster);
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions options = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, options);
                    this.markerItems.put(this.clusterManager.markers.addMarker(options), item);
                }
            }
        }
    }

    public boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > MIN_CLUSTER_SIZE;
    }

    /**
     * Called before an item's marker is added; subclasses set its icon and title.
     */
    public void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /**
     * Called before a cluster's marker is added; by default it gets the default marker icon.
     */
    public void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
    }
}
