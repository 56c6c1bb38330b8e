/*
 * Immutable value pairing a non-null status with a wait in milliseconds before the next request,
 * which getNextRequestDelay returns; equality, hashing and the string form each use both fields.
 */
package obfuscated;

public final class BackendResponse extends BackendResponse2 {
    public final Status status;
    public final long nextRequestWaitMillis;

    public BackendResponse(Status status, long nextRequestWaitMillis) {
        // Null is rejected here because equals and hashCode call methods on status without a null
        // check.
        if (status == null) {
            throw new NullPointerException("Null status");
        }
        this.status = status;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    @Override
    public long getNextRequestDelay() {
        return nextRequestWaitMillis;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BackendResponse2)) {
            return false;
        }
        BackendResponse that = (BackendResponse) o;
        return (this.status.equals(that.status)
                && this.nextRequestWaitMillis == that.nextRequestWaitMillis);
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.status.hashCode();
        h$ *= 1000003;
        // Folds the upper 32 bits of the wait into the lower ones, as Long.hashCode does; the
        // compound assignment then narrows the long result to int.
        h$ ^= (nextRequestWaitMillis >>> 32) ^ nextRequestWaitMillis;
        return h$;
    }

    @Override
    public String toString() {
        return "BackendResponse{"
                + "status=" + status
                + ", "
                + "nextRequestWaitMillis=" + nextRequestWaitMillis
                + "}";
    }
}
