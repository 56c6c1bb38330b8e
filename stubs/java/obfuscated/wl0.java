// Stand-in for the SmartLocation library's LocationProvider interface (R8 name wl0), as sibs'
// DeviceInfo calls it. The library is not served; this is a plain stand-in.
package obfuscated;

import android.location.Location;

import sibs.connector.core.callbacks.model.LocationListener;

public interface wl0 {
    /** getLastLocation: the last known fix, or null. */
    Location a();

    /** start: sends fixes that meet the parameters to the listener, only one when singleUpdate. */
    void a(LocationListener listener, Throttle params, boolean singleUpdate);
}
