// Stand-in for the SmartLocation library's LocationGooglePlayServicesWithFallbackProvider (R8 name
// cm0), as sibs' DeviceInfo creates it. The library is not served; this stand-in does the work of
// the library's fallback path, the platform LocationManager.
package obfuscated;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import sibs.connector.core.callbacks.model.LocationListener;

/**
 * Reads and follows the device position through LocationManager. The caller must hold a location
 * permission; without one the calls throw SecurityException.
 */
@SuppressLint("MissingPermission")
public class cm0 implements wl0 {
    public final LocationManager locationManager;

    public cm0(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest last-known fix over all providers, or null when there is none.
     */
    @Override
    public Location a() {
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * Updates come on the main looper from the best enabled provider for the quality: HIGH asks
     * for fine accuracy at high power, the others for coarse accuracy.
     */
    @Override
    public void a(final LocationListener listener, Throttle params, boolean singleUpdate) {
        Criteria criteria = new Criteria();
        if (params.getQuality() == Quality.HIGH) {
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setPowerRequirement(Criteria.POWER_HIGH);
        } else if (params.getQuality() == Quality.MEDIUM) {
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
        } else {
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
        }
        String provider = locationManager.getBestProvider(criteria, true);
        if (provider == null) {
            return;
        }
        android.location.LocationListener updates = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationUpdated(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        if (singleUpdate) {
            locationManager.requestSingleUpdate(provider, updates, Looper.getMainLooper());
        } else {
            locationManager.requestLocationUpdates(provider, params.durationMs, params.getThreshold(), updates, Looper.getMainLooper());
        }
    }
}
