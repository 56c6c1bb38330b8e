/*
 * Runnable that captures an operation code, user id and token and, when run, passes them with the
 * SDK instance to MBWayServiceImpl.registerQRPayment.
 */
package sibs.intra.sw.mbwaysdk.implementation;

final public class RejectOperationTask implements Runnable {

   public MBWayServiceImpl sdk;
   public String operationCode;
   public String userId;
   public String token;

   public RejectOperationTask(MBWayServiceImpl sdk, String operationCode, String userId, String token ) {
      this.sdk = sdk;
      this.operationCode = operationCode;
      this.userId = userId;
      this.token = token;
   }

   @Override
   public final void run() {
      MBWayServiceImpl.registerQRPayment( this.sdk, this.operationCode, this.userId, this.token );
   }
}
