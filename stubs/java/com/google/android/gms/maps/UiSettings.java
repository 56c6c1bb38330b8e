// Stand-in for Google Play services' UiSettings (play-services-maps, left out of the build): the map's controls.
package com.google.android.gms.maps;

public final class UiSettings {
    public boolean myLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
