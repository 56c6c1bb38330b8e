/*
 * Value type carrying the wait in milliseconds before the next request, with equality, hashing and
 * text form based on that single number.
 */
package obfuscated;

public final class LogResponse extends RetryDelayParser {
    public final long nextRequestWaitMillis;

    public LogResponse(long nextRequestWaitMillis) {
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof RetryDelayParser) {
            RetryDelayParser response = (RetryDelayParser)other;
            return this.nextRequestWaitMillis == ((LogResponse)response).nextRequestWaitMillis;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        long millis = this.nextRequestWaitMillis;
        // Folds the high 32 bits into the low ones the way Long.hashCode does. For example, 1000
        // ms gives 1000 before the final XOR with 1000003.
        int hash = (int)(millis ^ millis >>> 32);
        return hash ^ 1000003;
    }

    @Override
    public String toString() {
        StringBuilder builder = GeneralUtils.newBuilder("LogResponse{nextRequestWaitMillis=");
        builder.append(this.nextRequestWaitMillis);
        builder.append("}");
        return builder.toString();
    }
}
