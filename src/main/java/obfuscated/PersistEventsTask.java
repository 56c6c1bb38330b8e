/*
 * Records the result of one send attempt for a batch of events and schedules what comes next. A
 * transient error marks the events failed and reschedules the transport context with the attempt
 * number plus one. Any other status marks the events successful. Only OK also stores the next
 * allowed call time, in its own database transaction. A second transaction then checks for events
 * still pending, and if any remain a new run is scheduled starting again at attempt 1. get always
 * returns null.
 */
package obfuscated;

import android.database.sqlite.SQLiteDatabase;

public final class PersistEventsTask implements Suppliers.Supplier {

    public final SessionManager owner;
    public final BackendResponse2 result;
    public final Iterable events;
    public final TransportContext transportContext;
    public final int attemptNumber;

    public PersistEventsTask(SessionManager owner, BackendResponse2 result, Iterable events, TransportContext transportContext, int attemptNumber) {
        this.owner = owner;
        this.result = result;
        this.events = events;
        this.transportContext = transportContext;
        this.attemptNumber = attemptNumber;
    }

    @Override
    public Object get() {
        // The status field is read from the concrete BackendResponse, so result must be that type
        // or this cast throws.
        BackendResponse response = (BackendResponse) result;
        if (response.status == BackendResponse2.Status.TRANSIENT_ERROR) {
            // Retry later with the next attempt number
            ((EventStore) owner.eventStore).recordFailure(events);
            owner.scheduler.schedule(transportContext, attemptNumber + 1);
        } else {
            ((EventStore) owner.eventStore).recordSuccess(events);
            if (response.status == BackendResponse2.Status.OK) {
                EventStore eventStore = owner.eventStore;
                long now = owner.clock.getTime();
                // For example, now 1000 and a delay of 500 store 1500. The -1 delay of the error
                // responses never reaches here, since only OK runs this.
                long nextCallTime = result.getNextRequestDelay() + now;
                SQLiteDatabase database = ((EventStore) eventStore).getDatabase();
                database.beginTransaction();
                try {
                    EventStore.saveNextCallTime(nextCallTime, transportContext, database);
                    database.setTransactionSuccessful();
                } finally {
                    // endTransaction in finally ends the transaction even if saving throws, and
                    // commits only if setTransactionSuccessful was reached.
                    database.endTransaction();
                }
            }
            EventStore store = (EventStore) owner.eventStore;
            SQLiteDatabase db = store.getDatabase();
            db.beginTransaction();
            Boolean hasPending;
            try {
                hasPending = EventStore.hasPendingEvents(store, transportContext, db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // Unboxing a Boolean, so a null from hasPendingEvents would throw here.
            if (hasPending) {
                // Leftover events start a fresh sequence at attempt 1, not at the failed count.
                owner.scheduler.schedule(transportContext, 1);
            }
        }
        return null;
    }

}
