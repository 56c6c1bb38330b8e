// Stand-in for Google Play services' BitmapDescriptor (play-services-maps, left out of the build): a marker's
// icon, kept as the drawable resource it comes from (0 for the default marker); the stand-in map draws nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
