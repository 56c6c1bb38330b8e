/*
 * Declares an event record's accessors for extension bytes, uptime, timezone offset and event
 * time; newBuilder returns a LogEvent.Builder.
 */
package obfuscated;

public abstract class PayloadRecord {
    public static Builder newBuilder() {
        return new LogEvent.Builder();
    }

    public abstract static class Builder {
    }

    public abstract byte[] getSourceExtension();

    public abstract long getEventUptimeMs();

    public abstract long getTimezoneOffsetSeconds();

    public abstract long getEventTimeMs();
}
