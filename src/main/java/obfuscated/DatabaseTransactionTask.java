/*
 * Loads the stored transport contexts inside one database transaction. After the transaction ends,
 * it passes each context to the owner's authenticator with the value 1, and it returns null as a
 * Supplier.
 */
package obfuscated;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseTransactionTask implements Suppliers.Supplier {

    public final ExecutorComponents owner;

    @Override
    public Object get() {
        ExecutorComponents owner = this.owner;
        SQLiteDatabase database = ((EventStore) owner.dispatcher).getDatabase();
        database.beginTransaction();
        Iterable iterable;
        try {
            iterable = EventStore.loadTransportContexts(database);
            // The transaction is marked successful only if loading did not throw. endTransaction
            // in the finally block always closes it, and without that mark it rolls back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // The callbacks run only after endTransaction, outside the transaction.
        for (TransportContext transportContext : (Iterable<TransportContext>) iterable) {
            owner.authenticator.onItem(transportContext, 1);
        }
        return null;
    }

    public DatabaseTransactionTask(ExecutorComponents executorComponents) {
        this.owner = executorComponents;
    }
}
