// Stand-in for datatransport's Uploader, as the datatransport copies in obfuscated call it (also under the name PersistenceScheduler).
package obfuscated;

import android.content.Context;

import java.util.List;

/**
 * Sends the stored events of a transport context and records the outcome.
 */
public class SessionManager {
    public final Context context;
    public final EventStore eventStore;
    public final Scheduler scheduler;
    public final Clock clock;
    /** The store as critical-section guard. */
    public final CloseableResource taskRunner;
    public final CloseableResource repository;
    public final EventStore resource;

    public SessionManager(Context context, EventStore eventStore, Scheduler scheduler, Clock clock) {
        this.context = context;
        this.eventStore = eventStore;
        this.scheduler = scheduler;
        this.clock = clock;
        this.taskRunner = eventStore;
        this.repository = eventStore;
        this.resource = eventStore;
    }

    /**
     * Loads the context's events and records the backend's response. No transport backend is
     * registered in this app, which datatransport answers with a fatal error: the events are
     * dropped and not retried.
     */
    public void dispatchRequest(TransportContext transportContext, int attemptNumber) {
        List<PersistedEventValue> events = (List<PersistedEventValue>) this.eventStore.execute(new TransactionCallable(this, transportContext));
        this.eventStore.execute(new PersistEventsTask(this, BackendResponse2.fatalError(), events, transportContext, attemptNumber));
    }
}
