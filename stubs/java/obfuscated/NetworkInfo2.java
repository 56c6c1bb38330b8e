// Stand-in for datatransport's abstract NetworkConnectionInfo, as the copies NetworkConnectionInfo and LogEvent call it.
package obfuscated;

/**
 * The network an event was logged on.
 */
public abstract class NetworkInfo2 {
    public enum NetworkType {
        MOBILE,
        WIFI,
        NONE
    }

    public enum MobileSubtype {
        UNKNOWN_MOBILE_SUBTYPE,
        LTE
    }
}
