// Stand-in for android-maps-utils' ClusterManager (and MarkerManager's collections) as BranchesMapFragment uses them:
// public fields renderer, algorithm, algorithmLock, markers, clusterMarkers and the four listeners. The served
// ClusterManager keeps these private, so this one runs the copies DistanceClusterer and DefaultClusterRenderer.
package obfuscated;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Groups the items added to its algorithm into clusters for the map's zoom and has its renderer
 * draw them. It receives the map's camera, marker and info-window events.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

    public final GoogleMap map;
    /** Markers of single items. */
    public final MarkerCollection markers = new MarkerCollection();
    /** Markers of clusters. */
    public final MarkerCollection clusterMarkers = new MarkerCollection();
    public ItemProvider<T> algorithm = new DistanceClusterer<T>();
    public final ReentrantReadWriteLock algorithmLock = new ReentrantReadWriteLock();
    public DefaultClusterRenderer<T> renderer;
    public OnClusterClickListener<T> onClusterClickListener;
    public OnClusterInfoWindowClickListener<T> onClusterInfoWindowClickListener;
    public OnClusterItemClickListener<T> onClusterItemClickListener;
    public OnClusterItemInfoWindowClickListener<T> onClusterItemInfoWindowClickListener;
    public CameraPosition previousCameraPosition;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.renderer = new DefaultClusterRenderer<T>(context, map, this);
        this.renderer.onAdd();
    }

    /**
     * Clusters the items for the map's current zoom and hands the clusters to the renderer.
     */
    public void cluster() {
        Set<? extends Cluster<T>> clusters;
        this.algorithmLock.readLock().lock();
        try {
            clusters = this.algorithm.findByAmount(this.map.getCameraPosition().zoom);
        } finally {
            this.algorithmLock.readLock().unlock();
        }
        this.renderer.onClustersChanged(clusters);
    }

    /**
     * Clusters again when the zoom has changed since the last camera position.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        CameraPosition previous = this.previousCameraPosition;
        this.previousCameraPosition = this.map.getCameraPosition();
        if (previous == null || previous.zoom != this.previousCameraPosition.zoom) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        MarkerCollection collection = collectionOf(marker);
        return collection != null && collection.markerClickListener != null
                && collection.markerClickListener.onMarkerClick(marker);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        MarkerCollection collection = collectionOf(marker);
        if (collection != null && collection.infoWindowClickListener != null) {
            collection.infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    public final MarkerCollection collectionOf(Marker marker) {
        if (this.markers.markerSet.contains(marker)) {
            return this.markers;
        }
        return this.clusterMarkers.markerSet.contains(marker) ? this.clusterMarkers : null;
    }

    /**
     * A set of markers on the map with its own click listeners.
     */
    public class MarkerCollection {
        public final Set<Marker> markerSet = new HashSet<>();
        public GoogleMap.OnMarkerClickListener markerClickListener;
        public GoogleMap.OnInfoWindowClickListener infoWindowClickListener;

        public Marker addMarker(MarkerOptions options) {
            Marker marker = ClusterManager.this.map.addMarker(options);
            this.markerSet.add(marker);
            return marker;
        }

        /**
         * Removes every marker of this collection from the map.
         */
        public void clear() {
            for (Marker marker : this.markerSet) {
                marker.remove();
            }
            this.markerSet.clear();
        }
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {
        void onClusterInfoWindowClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }
}
