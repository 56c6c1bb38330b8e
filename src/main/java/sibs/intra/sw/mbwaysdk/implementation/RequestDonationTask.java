/*
 * Sends a donation request to the web service on a worker thread and leaves the outcome on the
 * shared MBWayServiceImpl: a result code and message plus five values copied from the response.
 * Whatever happens, it finishes by posting RequestDonationTask2 with the same instance to the main
 * thread.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import obfuscated.FieldValidator;

import sibs.intra.sw.mbwaysdk.implementation.services.model.RequestMBWAYDonationResponse1;

final public class RequestDonationTask implements Runnable {

   public MBWayServiceImpl sdk;
   public String paymentEntity;
   public String reference;
   public String description;
   public Integer amount;
   public Integer maxAmount;
   public String message;

   public RequestDonationTask(MBWayServiceImpl sdk, String paymentEntity, String reference, String description, Integer amount, Integer maxAmount, String message  ) {
      this.sdk = sdk;
      this.paymentEntity = paymentEntity;
      this.reference = reference;
      this.description = description;
      this.amount = amount;
      this.maxAmount = maxAmount;
      this.message = message;
   }

   @Override
   public final void run()
   {
      MBWayServiceImpl sdk = this.sdk;
      String paymentEntity = this.paymentEntity;
      String reference = this.reference;
      String description = this.description;
      Integer amount = this.amount;
      Integer maxAmount = this.maxAmount;
      String message = this.message;
      // A failure hands the listener no codes, not the last success's.
      sdk.phoneNumber = sdk.aliasValue = sdk.merchantId = sdk.entityCode = sdk.paymentReference = null;

      // The two nested do-while(false) loops give a scope that break can leave, so every failure
      // falls through to the single post below.
      do
      {
         do
         {
            // Only the payment entity and description are checked; reference, amount, maxAmount
            // and message go to the service as given, nulls included.
            if ( !FieldValidator.allFilled( new String[] { paymentEntity, description } ) )
            {
               sdk.resultMessage = "Empty field";
               sdk.resultCode = "SDK004";
               break;
            }

            RequestMBWAYDonationResponse1 response1 = sdk.webService.requestMBWAYDonation( paymentEntity, reference, description, amount, maxAmount, message );

            // Preset so that a null response or a status rejected by checkResult leaves this pair
            // for the main-thread post.
            sdk.resultMessage = "Invalid state";
            sdk.resultCode = "SDK001";

            if ( response1 == null || !sdk.checkResult( response1.getResultStatus(), response1.getErrorData() ) ) {
               break;
            }

            // Reached only after checkResult accepts the response; apart from the reset above,
            // these are the only writes to the five fields.
            sdk.phoneNumber = response1.getServiceOperationCode();
            sdk.aliasValue = response1.getOperationPlayerCode();
            sdk.merchantId = response1.getPaymentEntityContacts();
            sdk.entityCode = response1.getFileCode();
            sdk.paymentReference = response1.getFileTypeCode();

         } while ( false );


      }
      while ( false );

      MBWayServiceImpl.runOnMainThread( new RequestDonationTask2( sdk ) );
   }

}
