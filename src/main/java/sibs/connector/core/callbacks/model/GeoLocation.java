package sibs.connector.core.callbacks.model;

import com.google.gson.annotations.SerializedName;

/**
 * Last known position sent with the device info. All zero when no location is known.
 */
public class GeoLocation {
    @SerializedName("accuracy")
    public float accuracy;

    @SerializedName("altitude")
    public double altitude;

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    /**
     * Time of the fix in epoch milliseconds.
     */
    @SerializedName("timestamp")
    public long timestamp;
}
