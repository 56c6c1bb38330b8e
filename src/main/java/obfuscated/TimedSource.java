/*
 * Abstract base that supplies two millisecond readings for a request: a time and an uptime.
 */
package obfuscated;

public abstract class TimedSource {
    public abstract long getRequestTimeMs();

    public abstract long getRequestUptimeMs();
}
