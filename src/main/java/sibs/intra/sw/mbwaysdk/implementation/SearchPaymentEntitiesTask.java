/*
 * Looks up payment entities matching a query through the web service on a worker thread and
 * converts each returned record into the SDK's PaymentEntityData. The resulting list is left on
 * the shared MBWayServiceImpl with a result code and message, and a SearchPaymentsTask is then
 * posted to the main thread. The empty-query path posts that task itself and returns, so each run
 * posts exactly one.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import obfuscated.FieldValidator;

import sibs.intra.sw.mbwaysdk.implementation.services.model.PaymentEntityObject;
import sibs.intra.sw.mbwaysdk.implementation.services.model.SearchPaymentEntitiesResponse1;
import sibs.intra.sw.mbwaysdk.model.PaymentEntityData;

final public class SearchPaymentEntitiesTask implements Runnable {

   public MBWayServiceImpl sdk;
   public String query;

   public SearchPaymentEntitiesTask(MBWayServiceImpl sdk, String query ) {
      this.sdk = sdk;
      this.query = query;
   }

   @Override
   public final void run()
   {
      MBWayServiceImpl sdk = this.sdk;
      String query = this.query;
      // A failure hands the listener no list, not the last success's.
      sdk.paymentEntities = null;

      // Breaking out of the inner do-while(false) lands on the post at the end, which the
      // service-failure path relies on.
      do
      {
         do
         {
            // When the query fails this check, the web service is never called and paymentEntities
            // stays null.
            if ( !FieldValidator.allFilled( new String[] { query } ) ) {
               sdk.resultMessage = "Empty field";
               sdk.resultCode = "SDK004";

               MBWayServiceImpl.runOnMainThread( new SearchPaymentsTask( sdk ) );

               return;
            }

            SearchPaymentEntitiesResponse1 entitiesResponse1 = sdk.webService.searchPaymentEntities( query );

            // Preset so that a null response or a status rejected by checkResult reaches the
            // listener post with this pair.
            sdk.resultMessage = "Invalid state";
            sdk.resultCode = "SDK001";

            if ( entitiesResponse1 == null || !sdk.checkResult( entitiesResponse1.getResultStatus(), entitiesResponse1.getErrorData() ) ) {
               break;
            }

            List<PaymentEntityObject> entitiesRaw = entitiesResponse1.getPaymentEntityList();

            // A null entry in the response stays null at the same index, so the output keeps the
            // input's size and order; three records with a null second one give [data, null,
            // data].
            List<PaymentEntityData> entities = new ArrayList<>();
            Iterator odd = entitiesRaw.iterator();

            while ( odd.hasNext() ) {
               PaymentEntityObject entity = (PaymentEntityObject)odd.next();
               PaymentEntityData entityData;

               if ( entity == null ) {
                  entityData = null;
               } else {
                  entityData = new PaymentEntityData();
                  entityData.paymentEntityCode = entity.getPaymentEntityCode();
                  entityData.paymentEntityName = entity.getPaymentEntityName();
                  entityData.paymentEntityContacts = entity.getPaymentEntityContacts();
                  entityData.paymentEntityImageUri = entity.getPaymentEntityImageUri();
                  entityData.paymentEntityUriDetails = entity.getPaymentEntityUriDetails();
                  entityData.paymentEntityUrgencyFlag = entity.getPaymentEntityUrgencyFlag();
               }

               entities.add( entityData );
            }

            sdk.paymentEntities = entities;
         } while ( false );

      }
      while ( false );

      MBWayServiceImpl.runOnMainThread( new SearchPaymentsTask( sdk ) );
   }
}
