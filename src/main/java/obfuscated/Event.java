/*
 * An immutable value that holds an optional integer code, a required payload and a required
 * priority, and exposes them through the ValueProvider getters. The constructor rejects a null
 * payload or priority, so equals and hashCode need to null-check only code.
 */
package obfuscated;

public final class Event<T> extends ValueProvider<T> {
    public final Integer code;
    public final T payload;
    public final Priority priority;

    public Event(Integer code, T payload, Priority priority) {
        this.code = code;
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.priority = priority;
    }

    @Override
    public T getPayload() {
        return payload;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ValueProvider) {
            Event<?> other = (Event<?>) o;
            return (code == null ? other.code == null : code.equals(other.code))
                    && payload.equals(other.payload)
                    && priority.equals(other.priority);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the three fields with the multiplier 1000003 and counts a null code as 0, so
        // events with equal code, payload and priority give equal hashes.
        return (((code == null ? 0 : code.hashCode()) ^ 1000003) * 1000003 ^ payload.hashCode()) * 1000003 ^ priority.hashCode();
    }

    @Override
    public String toString() {
        return GeneralUtils.newBuilder("Event{code=").append(code).append(", payload=").append(payload)
                .append(", priority=").append(priority).append("}").toString();
    }
}
