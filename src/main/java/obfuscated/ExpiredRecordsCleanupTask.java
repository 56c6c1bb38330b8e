package obfuscated;

import android.database.sqlite.SQLiteDatabase;

public final class ExpiredRecordsCleanupTask implements TaskRunner.TaskCallback {
    public final EventStore repository;

    @Override
    public Object get() {
        // The repository must be a EventStore, or the cast throws ClassCastException.
        EventStore store = (EventStore) this.repository;
        // records older than the configured age are removed in one transaction
        long cutoff = store.clock.getTime() - store.config.getCleanUpAge();
        SQLiteDatabase database = store.getDatabase();
        database.beginTransaction();
        Integer deleted;
        try {
            deleted = EventStore.deleteExpiredBefore(cutoff, database);
            database.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful the deletion rolls back and the exception
            // propagates.
            database.endTransaction();
        }
        return deleted.intValue();
    }

    public ExpiredRecordsCleanupTask(EventStore deleteExpiredEventsUseCase) {
        this.repository = deleteExpiredEventsUseCase;
    }
}
