// Stand-in for smart-location's LocationAccuracy, as the copy Throttle (LocationParams) names it.
package obfuscated;

/**
 * How precise the location updates should be.
 */
public enum Quality {
    HIGH,
    MEDIUM,
    LOW,
    LOWEST
}
