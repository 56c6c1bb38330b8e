/*
 * Immutable value for a batch of log events, with wall-clock and uptime timestamps, client
 * details, a numeric and a named log source, and a QoS tier. Only the two timestamps are
 * primitives. The constructor checks no reference field, so any of them may be null, and equals,
 * hashCode and toString handle null for each one.
 */
package obfuscated;

import java.util.List;

/**
 A representation of the data in a LogRequest.
 */
public final class LogRequest extends TimedSource {
    public final long requestTimeMs;
    public final long requestUptimeMs;
    public final ClientPlatform clientInfo;
    public final Integer logSource;
    public final String logSourceName;
    /**
     * The caller's list reference is stored as passed, so later changes to that list show up in
     * equals, hashCode and toString.
     */
    public final List<PayloadRecord> logEvents;
    public final DataUsagePolicy qosTier;

    public LogRequest(long requestTimeMs, long requestUptimeMs, ClientPlatform clientInfo, Integer logSource,
            String logSourceName, List<PayloadRecord> logEvents, DataUsagePolicy qosTier) {
        this.requestTimeMs = requestTimeMs;
        this.requestUptimeMs = requestUptimeMs;
        this.clientInfo = clientInfo;
        this.logSource = logSource;
        this.logSourceName = logSourceName;
        this.logEvents = logEvents;
        this.qosTier = qosTier;
    }

    @Override
    public long getRequestTimeMs() {
        return requestTimeMs;
    }

    @Override
    public long getRequestUptimeMs() {
        return requestUptimeMs;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TimedSource)) {
            return false;
        }
        LogRequest that = (LogRequest) o;
        // Each reference field matches when both are null or when equals holds; timestamps are
        // compared exactly.
        return this.requestTimeMs == that.requestTimeMs
                && this.requestUptimeMs == that.requestUptimeMs
                && (this.clientInfo == null ? that.clientInfo == null : this.clientInfo.equals(that.clientInfo))
                && (this.logSource == null ? that.logSource == null : this.logSource.equals(that.logSource))
                && (this.logSourceName == null ? that.logSourceName == null : this.logSourceName.equals(that.logSourceName))
                && (this.logEvents == null ? that.logEvents == null : this.logEvents.equals(that.logEvents))
                && (this.qosTier == null ? that.qosTier == null : this.qosTier.equals(that.qosTier));
    }

    @Override
    public int hashCode() {
        // Multiplying by 1000003 before each XOR makes field order matter, so two swapped values
        // give different hashes.
        int h$ = 1;
        h$ *= 1000003;
        // Folds the long into an int: for requestTimeMs of 2^32 + 5, the shift gives 1, the XOR
        // gives 2^32 + 4, and the cast keeps 4.
        h$ ^= (int) ((requestTimeMs >>> 32) ^ requestTimeMs);
        h$ *= 1000003;
        h$ ^= (int) ((requestUptimeMs >>> 32) ^ requestUptimeMs);
        h$ *= 1000003;
        // A null field adds 0 to the hash, which matches equals treating two nulls as equal.
        h$ ^= (clientInfo == null) ? 0 : clientInfo.hashCode();
        h$ *= 1000003;
        h$ ^= (logSource == null) ? 0 : logSource.hashCode();
        h$ *= 1000003;
        h$ ^= (logSourceName == null) ? 0 : logSourceName.hashCode();
        h$ *= 1000003;
        h$ ^= (logEvents == null) ? 0 : logEvents.hashCode();
        h$ *= 1000003;
        h$ ^= (qosTier == null) ? 0 : qosTier.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "LogRequest{"
                + "requestTimeMs=" + requestTimeMs
                + ", "
                + "requestUptimeMs=" + requestUptimeMs
                + ", "
                + "clientInfo=" + clientInfo
                + ", "
                + "logSource=" + logSource
                + ", "
                + "logSourceName=" + logSourceName
                + ", "
                + "logEvents=" + logEvents
                + ", "
                + "qosTier=" + qosTier
                + "}";
    }
}
