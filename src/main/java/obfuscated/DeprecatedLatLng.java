/*
 * Deprecated coordinate type that passes latitude and longitude unchanged to Coordinates and adds
 * nothing.
 */
package obfuscated;

@Deprecated
public class DeprecatedLatLng extends Coordinates {
    public DeprecatedLatLng(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
