/*
 * Runnable that, when run, calls MBWayServiceImpl.parseQRCode with the SDK instance and operation
 * code captured at construction.
 */
package sibs.intra.sw.mbwaysdk.implementation;

final public class ClearOperationTask implements Runnable {

   public MBWayServiceImpl sdk;
   public String operationCode;

   public ClearOperationTask(MBWayServiceImpl sdk, String operationCode ) {
      this.sdk = sdk;
      this.operationCode = operationCode;
   }

   @Override
   public final void run() {
      MBWayServiceImpl.parseQRCode( this.sdk, this.operationCode );
   }
}
