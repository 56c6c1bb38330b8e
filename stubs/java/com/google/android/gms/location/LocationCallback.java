// Stand-in for Google Play services' LocationCallback (play-services-location, left out of the build).
package com.google.android.gms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
