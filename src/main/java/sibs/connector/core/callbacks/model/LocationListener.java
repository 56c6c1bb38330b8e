package sibs.connector.core.callbacks.model;

import android.location.Location;

/**
 * Stores received location updates in the owning {@link DeviceInfo}.
 */
public final class  LocationListener {

    public DeviceInfo mDeviceInfo;

    public LocationListener (DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    /**
     * Overwrites the owner's mLastLocation on every update. The geoLocation already built is not
     * refreshed.
     */
    public final void onLocationUpdated(Location loc) {
        mDeviceInfo.mLastLocation = loc;
    }
}
