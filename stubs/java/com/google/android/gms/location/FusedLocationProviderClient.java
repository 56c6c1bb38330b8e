// Stand-in for Google Play services' fused location provider (play-services-location, left out of the build: this
// machine has no Play services). It gives the device's last known location (the platform LocationManager's,
// first enabled provider that has one) on the looper asked for, at once and then every request interval, until
// the updates are removed; with no location known it gives nothing. Updates are kept per callback, as the
// system service keeps them, so any client removes them.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Map<LocationCallback, Handler> updates = new HashMap<>();
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        Handler handler = new Handler(looper);
        updates.put(callback, handler);
        handler.post(new Runnable() {
            @Override
            public void run() {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null) {
                        callback.onLocationResult(new LocationResult(location));
                        break;
                    }
                }
                handler.postDelayed(this, request.interval);
            }
        });
    }

    public void removeLocationUpdates(LocationCallback callback) {
        Handler handler = updates.remove(callback);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
