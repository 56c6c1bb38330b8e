// Stand-in for Google Play services' OnMapReadyCallback (play-services-maps, left out of the build).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
