/*
 * Immutable value pairing an event id with its transport context and event. The constructor
 * rejects a null context or event with `NullPointerException`, so `equals`, `hashCode` and
 * `toString` can use all three fields without null checks.
 */
package obfuscated;

public final class PersistedEventValue extends RequestProvider {
  public final long eventId;
  public final TransportContext transportContext;
  public final Event event;

  public PersistedEventValue(long eventId, TransportContext transportContext, Event event) {
    this.eventId = eventId;
    if (transportContext == null) {
      throw new NullPointerException("Null transportContext");
    }
    this.transportContext = transportContext;
    if (event == null) {
      throw new NullPointerException("Null event");
    }
    this.event = event;
  }

  /**
   * The request exposed to `RequestProvider` callers is the transport context itself.
   */
  @Override
  public TransportContext getRequest() {
    return transportContext;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RequestProvider) {
      PersistedEventValue that = (PersistedEventValue) o;
      return this.eventId == that.eventId &&
          this.transportContext.equals(that.transportContext) &&
          this.event.equals(that.event);
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Multiplying by 1000003 before each XOR makes the hash depend on field order, so swapped
    // values rarely collide.
    h$ *= 1000003;
    // Folds the 64-bit id into 32 bits by XORing its high and low halves. For example, an id of
    // 2^32 + 5 has high half 1 and low half 5, which gives 4.
    h$ ^= (int) ((eventId >>> 32) ^ eventId);
    h$ *= 1000003;
    h$ ^= transportContext.hashCode();
    h$ *= 1000003;
    h$ ^= event.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    // Renders as `PersistedEvent{id=7, transportContext=…, event=…}`, using each field's own
    // `toString`.
    return CommonUtils.newBuilder("PersistedEvent{id=").append(eventId)
        .append(", transportContext=").append(transportContext)
        .append(", event=").append(event)
        .append("}").toString();
  }
}
