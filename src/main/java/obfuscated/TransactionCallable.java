/*
 * Wraps a SessionManager and a TransportContext as a TaskRunner callback whose get returns the
 * result of EventStore.queryList for that request.
 */
package obfuscated;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public final class TransactionCallable implements TaskRunner.TaskCallback {
   public final SessionManager source;
   public final TransportContext query;

   public TransactionCallable(SessionManager source, TransportContext query) {
      this.source = source;
      this.query = query;
   }

   // Loads the list inside a single database transaction.
   @Override
   public Object get() {
      SessionManager manager = this.source;
      TransportContext request = this.query;
      // The source's repository must be an EventStore, or this cast throws.
      EventStore repository = (EventStore)manager.repository;
      SQLiteDatabase database = repository.getDatabase();
      database.beginTransaction();

      List result;
      try {
         result = EventStore.queryList(repository, request, database);
         // Marked successful only after the query returns; if it throws, endTransaction rolls back
         // and the exception propagates.
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }

      return result;
   }
}
