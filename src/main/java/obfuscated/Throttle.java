/*
 * Pairs a Quality with a duration in milliseconds and a float threshold, with equals and hashCode
 * based on all three values. DEFAULT holds medium quality, 2500 ms and 150.
 */
package obfuscated;

public class Throttle {

    public static final Throttle DEFAULT;

    static {
        new Throttle(
                Quality.HIGH,
                500,
                0f);

        DEFAULT = new Throttle(
                Quality.MEDIUM,
                2500,
                150);

        new Throttle(
                Quality.LOW,
                5000,
                500);
    }

    public long durationMs;
    public float threshold;
    public Quality quality;


    public Throttle(Quality quality, long intervalDuration, float intervalThreshold) {

        this.durationMs = intervalDuration;
        this.threshold = intervalThreshold;
        this.quality = quality;
    }

    public Quality getQuality() {
        return quality;
    }

    public float getThreshold() {
        return threshold;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Throttle)) return false;

        Throttle throttle = (Throttle) o;

        // Float.compare treats NaN as equal to NaN and tells 0.0f from -0.0f, unlike ==.
        if (Float.compare(throttle.threshold, threshold) != 0) return false;
        if (durationMs != throttle.durationMs) return false;
        return quality == throttle.quality;

    }

    @Override
    public int hashCode() {
        // Folds the long's high 32 bits into its low bits.
        int result = (int) (durationMs ^ (durationMs >>> 32));
        // Both 0.0f and -0.0f compare equal to +0.0f here and hash to 0, while other values use
        // their raw bits.
        result = 31 * result + (threshold != +0.0f ? Float.floatToIntBits(threshold) : 0);
        // A null quality makes this throw NullPointerException.
        result = 31 * result + quality.hashCode();
        return result;
    }

}
