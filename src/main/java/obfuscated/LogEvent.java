/*
 * Value object with final fields for event time, uptime, an optional code, a source extension
 * given as bytes or JSON text, a timezone offset and network info, with equality, hashing and a
 * text form based on those values. The nested Builder holds the same fields as boxed, nullable
 * values.
 */
package obfuscated;

import java.util.Arrays;

public final class LogEvent extends PayloadRecord {

    public final long eventTimeMs;

    public final Integer eventCode;

    public final long eventUptimeMs;

    /**
     * The array is stored and returned as passed, without a copy, so changing it afterwards
     * changes equals and hashCode.
     */
    public final byte[] sourceExtension;

    public final String sourceExtensionJsonProto3;

    public final long timezoneOffsetSeconds;

    public final NetworkInfo2 networkConnectionInfo;

    public LogEvent(long eventTimeMs, Integer eventCode, long eventUptimeMs, byte[] sourceExtension,
            String sourceExtensionJsonProto3, long timezoneOffsetSeconds, NetworkInfo2 networkConnectionInfo) {
        this.eventTimeMs = eventTimeMs;
        this.eventCode = eventCode;
        this.eventUptimeMs = eventUptimeMs;
        this.sourceExtension = sourceExtension;
        this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
        this.timezoneOffsetSeconds = timezoneOffsetSeconds;
        this.networkConnectionInfo = networkConnectionInfo;
    }

    @Override
    public long getEventTimeMs() {
        return eventTimeMs;
    }

    @Override
    public long getEventUptimeMs() {
        return eventUptimeMs;
    }

    @Override
    public byte[] getSourceExtension() {
        return sourceExtension;
    }

    @Override
    public long getTimezoneOffsetSeconds() {
        return timezoneOffsetSeconds;
    }

    /**
     * Compares every field in turn: longs by value; eventCode, the JSON text and network info
     * null-safely; and the byte array by content through Arrays.equals, so two events with equal
     * but distinct arrays are equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (obj instanceof PayloadRecord) {
            LogEvent other = (LogEvent) obj;
            if (this.eventTimeMs == other.eventTimeMs && (this.eventCode == null ? other.eventCode == null : this.eventCode.equals(other.eventCode)) && this.eventUptimeMs == other.eventUptimeMs) {
                if (Arrays.equals(this.sourceExtension, obj instanceof LogEvent ? other.sourceExtension : other.sourceExtension)) {
                    if (this.sourceExtensionJsonProto3 == null ? other.sourceExtensionJsonProto3 == null : this.sourceExtensionJsonProto3.equals(other.sourceExtensionJsonProto3)) {
                        if (this.timezoneOffsetSeconds == other.timezoneOffsetSeconds) {
                            if (this.networkConnectionInfo == null ? other.networkConnectionInfo == null : this.networkConnectionInfo.equals(other.networkConnectionInfo)) {
                                return result;
                            }
                        }
                    }
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        long eventTimeMs = this.eventTimeMs;
        Integer eventCode = this.eventCode;
        // Each field is folded in as h = (h ^ fieldHash) * 1000003, and null fields contribute 0.
        // A long folds its two halves, so 4294967297 gives (2^32 + 1) ^ 1 = 2^32, whose low 32
        // bits are 0; the array uses Arrays.hashCode, which matches equals.
        int h = (((int) (eventTimeMs ^ (eventTimeMs >>> 32)) ^ 1000003) * 1000003 ^ (eventCode == null ? 0 : eventCode.hashCode())) * 1000003;
        long eventUptimeMs = this.eventUptimeMs;
        h = ((h ^ (int) (eventUptimeMs ^ (eventUptimeMs >>> 32))) * 1000003 ^ Arrays.hashCode(this.sourceExtension)) * 1000003;
        String json = this.sourceExtensionJsonProto3;
        h = (h ^ (json == null ? 0 : json.hashCode())) * 1000003;
        long timezoneOffsetSeconds = this.timezoneOffsetSeconds;
        NetworkInfo2 networkInfo2 = this.networkConnectionInfo;
        // Here the shift and xor are written in the other order, but xor is symmetric, so the fold
        // matches the other longs.
        return (h ^ (int) ((timezoneOffsetSeconds >>> 32) ^ timezoneOffsetSeconds)) * 1000003 ^ (networkInfo2 != null ? networkInfo2.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The byte array is printed element by element through Arrays.toString rather than as an
        // array reference.
        return GeneralUtils.newBuilder("LogEvent{eventTimeMs=").append(this.eventTimeMs).append(", eventCode=").append(this.eventCode).append(", eventUptimeMs=").append(this.eventUptimeMs).append(", sourceExtension=").append(Arrays.toString(this.sourceExtension)).append(", sourceExtensionJsonProto3=").append(this.sourceExtensionJsonProto3).append(", timezoneOffsetSeconds=").append(this.timezoneOffsetSeconds).append(", networkConnectionInfo=").append(this.networkConnectionInfo).append("}").toString();
    }

    /**
     * All fields are boxed or references, so a field that was never set stays null and can be told
     * apart from zero.
     */
    public static final class Builder extends PayloadRecord.Builder {
        public Long eventTimeMs;

        public Integer eventCode;

        public Long eventUptimeMs;

        public byte[] sourceExtension;

        public String sourceExtensionJsonProto3;

        public Long timezoneOffsetSeconds;

        public NetworkInfo2 networkConnectionInfo;
    }
}
