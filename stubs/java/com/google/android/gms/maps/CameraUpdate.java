// Stand-in for Google Play services' CameraUpdate (play-services-maps, left out of the build): a move of the
// camera to a zoom and, unless null, a target.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
