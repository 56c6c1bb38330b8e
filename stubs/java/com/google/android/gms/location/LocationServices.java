// Stand-in for Google Play services' LocationServices (play-services-location, left out of the build).
package com.google.android.gms.location;

import android.app.Activity;

public final class LocationServices {
    /** The location API, which a GoogleApiClient is built with. */
    public static final Object API = new Object();

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
