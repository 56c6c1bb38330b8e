// Stand-in for the latitude/longitude pair that the unattributed copy DeprecatedLatLng extends.
package obfuscated;

/**
 * A latitude and a longitude in degrees.
 */
public class Coordinates {
    public final double latitude;
    public final double longitude;

    public Coordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
