/*
 * Holds a mutable state code, timestamp and payload for a non-null owner that is fixed at
 * construction.
 */
package obfuscated;

public final class SessionState {

    public final cd0 owner;

    public int state;

    public long timestamp;

    public Object payload;

    public SessionState(cd0 owner) {
        if (owner == null) {
            throw new NullPointerException();
        }
        this.owner = owner;
    }
}
