// Stand-in for datatransport's SynchronizationGuard, as the datatransport copies in obfuscated call it (also under the name TaskGuard).
package obfuscated;

/**
 * Runs a critical section with exclusive access to the event store.
 */
public interface TaskRunner extends Suppliers {
    <T> T execute(Suppliers.Supplier<T> criticalSection);

    /**
     * A critical section.
     */
    interface TaskCallback<T> extends Suppliers.Supplier<T> {
    }
}
