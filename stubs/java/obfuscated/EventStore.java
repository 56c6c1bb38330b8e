// Stand-in for datatransport's SQLiteEventStore (also its SynchronizationGuard), as the datatransport copies in
// obfuscated call it (also under the names DatabaseRepository, LocalEventStore, EventDatabase, DeleteExpiredEventsUseCase).
package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps events waiting to be sent, per transport context, in a SQLite database, together with the
 * time each context may next send.
 */
public class EventStore implements CloseableResource, TaskRunner {
    public final SQLiteOpenHelper helper;
    public final Clock clock;
    public final Config config;

    public EventStore(Context context, String databaseName, Clock clock, Config config) {
        this.clock = clock;
        this.config = config;
        this.helper = new SQLiteOpenHelper(context, databaseName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE transport_contexts (backend_name TEXT NOT NULL, priority INTEGER NOT NULL,"
                        + " next_request_ms INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (backend_name, priority))");
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL,"
                        + " payload BLOB NOT NULL, timestamp_ms INTEGER NOT NULL, num_attempts INTEGER NOT NULL DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public SQLiteDatabase getDatabase() {
        return this.helper.getWritableDatabase();
    }

    /**
     * Runs the critical section while no other one runs on this store.
     */
    @Override
    public synchronized <T> T execute(Suppliers.Supplier<T> criticalSection) {
        return criticalSection.get();
    }

    /**
     * Keeps one event for the context.
     */
    public void store(TransportContext context, RequestConfig event) {
        ContentValues values = new ContentValues();
        values.put("backend_name", context.backendName);
        values.put("priority", context.priority.ordinal());
        values.put("payload", event.payload);
        values.put("timestamp_ms", event.eventMillis);
        getDatabase().insert("events", null, values);
    }

    /**
     * The events waiting for the context, oldest first.
     */
    public static List<PersistedEventValue> queryList(EventStore store, TransportContext context, SQLiteDatabase db) {
        List<PersistedEventValue> events = new ArrayList<>();
        try (Cursor cursor = db.query("events", new String[]{"_id", "payload"}, "backend_name = ? AND priority = ?",
                new String[]{context.backendName, String.valueOf(context.priority.ordinal())}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                events.add(new PersistedEventValue(cursor.getLong(0), context,
                        new Event<>(null, cursor.getBlob(1), context.priority)));
            }
        }
        return events;
    }

    /**
     * Deletes the events logged before cutoff and returns how many there were.
     */
    public static Integer deleteExpiredBefore(long cutoff, SQLiteDatabase db) {
        return db.delete("events", "timestamp_ms < ?", new String[]{String.valueOf(cutoff)});
    }

    /**
     * Every transport context that has events or a stored next call time.
     */
    public static List<TransportContext> loadTransportContexts(SQLiteDatabase db) {
        List<TransportContext> contexts = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT backend_name, priority FROM transport_contexts"
                + " UNION SELECT backend_name, priority FROM events", null)) {
            while (cursor.moveToNext()) {
                contexts.add(new TransportContext(cursor.getString(0), Priority.values()[cursor.getInt(1)]));
            }
        }
        return contexts;
    }

    /**
     * Counts one more failed attempt for each event.
     */
    public void recordFailure(Iterable events) {
        SQLiteDatabase db = getDatabase();
        for (Object event : events) {
            db.execSQL("UPDATE events SET num_attempts = num_attempts + 1 WHERE _id = ?",
                    new Object[]{((PersistedEventValue) event).eventId});
        }
    }

    /**
     * Drops the events that were handed on.
     */
    public void recordSuccess(Iterable events) {
        SQLiteDatabase db = getDatabase();
        for (Object event : events) {
            db.delete("events", "_id = ?", new String[]{String.valueOf(((PersistedEventValue) event).eventId)});
        }
    }

    public static void saveNextCallTime(long nextCallTime, TransportContext context, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("backend_name", context.backendName);
        values.put("priority", context.priority.ordinal());
        values.put("next_request_ms", nextCallTime);
        db.insertWithOnConflict("transport_contexts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static Boolean hasPendingEvents(EventStore store, TransportContext context, SQLiteDatabase db) {
        try (Cursor cursor = db.query("events", new String[]{"_id"}, "backend_name = ? AND priority = ?",
                new String[]{context.backendName, String.valueOf(context.priority.ordinal())}, null, null, null, "1")) {
            return cursor.moveToNext();
        }
    }

    @Override
    public void close() {
        this.helper.close();
    }

    /**
     * How long events are kept before cleanup deletes them.
     */
    public static final class Config {
        public final long cleanUpAge;

        public Config(long cleanUpAge) {
            this.cleanUpAge = cleanUpAge;
        }

        public long getCleanUpAge() {
            return this.cleanUpAge;
        }
    }
}
