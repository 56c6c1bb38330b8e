/*
 * Runnable that captures an operation code, user id and token so that MBWayServiceImpl.unlockAtm
 * can run with them later, on whatever thread executes it.
 */
package sibs.intra.sw.mbwaysdk.implementation;

final public class ConfirmOperationTask implements Runnable {

   public MBWayServiceImpl sdk;
   public String operationCode;
   public String userId;
   public String token;

   public ConfirmOperationTask(MBWayServiceImpl sdk, String operationCode, String userId, String token ) {
      this.sdk = sdk;
      this.operationCode = operationCode;
      this.userId = userId;
      this.token = token;
   }

   @Override
   public final void run() {
      MBWayServiceImpl.unlockAtm( this.sdk, this.operationCode, this.userId, this.token );
   }
}
