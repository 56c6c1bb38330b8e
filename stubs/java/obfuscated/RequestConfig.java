// Stand-in for datatransport's EventInternal, as the copy ScheduledTask stores it.
package obfuscated;

/**
 * One event to send: its payload and the time it happened.
 */
public class RequestConfig {
    public final byte[] payload;
    public final long eventMillis;

    public RequestConfig(byte[] payload, long eventMillis) {
        this.payload = payload;
        this.eventMillis = eventMillis;
    }
}
