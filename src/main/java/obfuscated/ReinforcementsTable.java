/*
 * Caches upcoming-payment detail rows in one SQLite table: PaymentId and DetailType are plain
 * text, while the label and value are encrypted with the inherited seed. deleteCache empties the
 * table. changeEncryption runs in phases: it collects the distinct payment ids, decrypts each id's
 * details under the old seed, clears the table, swaps the seed, and then writes every detail back
 * encrypted with the new seed.
 */
package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class ReinforcementsTable extends CacheHandler {
   public ReinforcementsTable(Context context, SQLiteDatabase database, String encryptionSeed) {
      super(context, database, encryptionSeed);
   }

   @Override
   public int deleteCache() {
      // The fallback of -1 is returned only when the delete throws.
      byte fallback = -1;

      int deleted;
      try {
         // A where clause of "1" removes every row and still returns the number deleted.
         deleted = this.database.delete("UpcomingPaymentsDetails", "1", null);
         Logger2.info("UpcomingPaymentsDetailsCacheHandler", "deleteCache deleted " + deleted + " elements");
      } catch (Exception e) {
         Logger2.error("UpcomingPaymentsDetailsCacheHandler", "deleteCache error deleting cache", e);
         deleted = fallback;
      }

      return deleted;
   }

   @Override
   public String[] getTableNames() {
      String[] tableNames = new String[]{"UpcomingPaymentsDetails"};
      return tableNames;
   }

   @Override
   public String[] getCreateStatements() {
      String[] statements = new String[]{"CREATE TABLE UpcomingPaymentsDetails (_id INTEGER PRIMARY KEY AUTOINCREMENT, PaymentId TEXT, DetailLabel BLOB, DetailValue BLOB, DetailType STRING)"};
      return statements;
   }

   // Reads all cached payment details, clears the cache and stores them again under the new seed
   @Override
   public void changeEncryption(String encryptionSeed) {
      Logger2.info("UpcomingPaymentsDetailsCacheHandler", "changeEncryption changing encryption...");
      ArrayList<String> paymentIds = new ArrayList<>();
      Cursor cursor = null;
      try {
         // If this query fails, the id list stays partial or empty, and the details of any missing
         // ids are lost when the table is cleared below.
         cursor = this.database.rawQuery("select distinct(PaymentId) from UpcomingPaymentsDetails", null);
         if (cursor != null) {
            while (cursor.moveToNext()) {
               paymentIds.add(cursor.getString(0));
            }
         }
      } catch (Exception e) {
         Logger2.error("UpcomingPaymentsDetailsCacheHandler", "getUpcomingPaymentsIds error getting UpcomingPaymentsIds", e);
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }

      HashMap<String, ArrayList<PaymentDetail>> detailsById = new HashMap<>();
      for (String paymentId : paymentIds) {
         ArrayList<PaymentDetail> details = new ArrayList<>();
         Cursor detailCursor = null;
         try {
            // LIKE treats % and _ inside the id as wildcards and compares ASCII letters without
            // regard to case. The order-by "1" sorts by the first result column, which is _id
            // under the full projection, so details come back in insertion order.
            detailCursor = this.database.query("UpcomingPaymentsDetails", null, "PaymentId like ?", new String[]{paymentId}, null, null, "1");
            if (detailCursor != null) {
               int count = detailCursor.getCount();
               for (int i = 0; i < count; i++) {
                  if (detailCursor.moveToPosition(i)) {
                     // Columns are read by position, following the create statement: 0 is _id, 1
                     // is PaymentId, 2 the label, 3 the value and 4 the type. Label and value are
                     // decrypted with the old seed and decoded with the platform default charset.
                     String label = new String(StringUtils.decryptBytes(detailCursor.getBlob(2), this.encryptionSeed));
                     String value = new String(StringUtils.decryptBytes(detailCursor.getBlob(3), this.encryptionSeed));
                     String type = detailCursor.getString(4);
                     Logger2.debug("UpcomingPaymentsDetailsCacheHandler", "getUpcomingPaymentsDetails i=" + i + " upcomingPaymentId=" + paymentId + " label=" + label + " value=" + value + " type=" + type);
                     details.add(new PaymentDetail(label, value, type));
                  }
               }
            }
         } catch (Exception e) {
            Logger2.error("UpcomingPaymentsDetailsCacheHandler", "getUpcomingPaymentsDetails error getting upcoming payments' details upcomingPaymentId=" + paymentId, e);
         } finally {
            if (detailCursor != null) {
               detailCursor.close();
            }
         }

         // An id whose query failed is still stored, with whatever details were read before the
         // failure.
         detailsById.put(paymentId, details);
      }

      // The table is cleared and the seed replaced only after every detail has been decrypted with
      // the old seed.
      this.deleteCache();
      this.encryptionSeed = encryptionSeed;
      for (String paymentId : detailsById.keySet()) {
         for (PaymentDetail detail : detailsById.get(paymentId)) {
            try {
               ContentValues values = new ContentValues();
               values.put("PaymentId", paymentId);
               // Each detail's label and value are converted to strings and then encrypted with
               // the new seed.
               values.put("DetailLabel", StringUtils.encryptString(StringUtils.objectToString((Object) detail.getLabel()), this.encryptionSeed));
               values.put("DetailValue", StringUtils.encryptString(StringUtils.objectToString((Object) (String) detail.properties.get("Value")), this.encryptionSeed));
               values.put("DetailType", detail.getType());
               boolean updated;
               // An update is tried first, matching the stored label against the plain label. When
               // no row changes, the same values are inserted instead.
               if (this.database.update("UpcomingPaymentsDetails", values, "PaymentId like ? and DetailLabel like ?", new String[]{paymentId, detail.getLabel()}) > 0) {
                  updated = true;
               } else {
                  updated = false;
               }

               Logger2.debug("UpcomingPaymentsDetailsCacheHandler", "addOrUpdateUpcomingPaymentDetail update success=" + updated + " id=" + paymentId + " type=" + detail.getType());
               if (!updated) {
                  boolean added = false;
                  // insert returns -1 on failure. PaymentId is passed as the null-column hint.
                  if (this.database.insert("UpcomingPaymentsDetails", "PaymentId", values) > -1L) {
                     added = true;
                  }

                  Logger2.debug("UpcomingPaymentsDetailsCacheHandler", "addOrUpdateUpcomingPaymentDetail add success=" + added + " id=" + paymentId + " type=" + detail.getType());
               }
            } catch (Exception e) {
               Logger2.error("UpcomingPaymentsDetailsCacheHandler", GeneralUtils.newBuilderTriple("addOrUpdateUpcomingPaymentDetail error while adding upcoming payment detail id=", paymentId, " type=").append(detail.getType()).toString(), e);
            }
         }
      }

      Logger2.info("UpcomingPaymentsDetailsCacheHandler", "changeEncryption encryption changed!");
   }
}
