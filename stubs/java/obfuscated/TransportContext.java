// Stand-in for datatransport's TransportContext, as the datatransport copies in obfuscated pass it (also under the names MenuItem2, LoadRequest, CallbackItem).
package obfuscated;

/**
 * The destination of events: a backend name and a priority.
 */
public final class TransportContext {
    public final String backendName;
    public final Priority priority;

    public TransportContext(String backendName, Priority priority) {
        this.backendName = backendName;
        this.priority = priority;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TransportContext && ((TransportContext) o).backendName.equals(this.backendName)
                && ((TransportContext) o).priority == this.priority;
    }

    @Override
    public int hashCode() {
        return this.backendName.hashCode() * 31 + this.priority.hashCode();
    }

    @Override
    public String toString() {
        return "TransportContext(" + this.backendName + ", " + this.priority + ")";
    }
}
