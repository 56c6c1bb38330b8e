/*
 * Main-thread callback that passes the SDK's current operation code, result code and message to
 * the operation listener, skipping the call when no listener is registered.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import sibs.intra.sw.mbwaysdk.api.MBWAYSDKOperationListener;

final public class OperationResultNotifier implements Runnable {

   public MBWayServiceImpl sdk;

   public OperationResultNotifier(MBWayServiceImpl sdk ) {
      this.sdk = sdk;
   }

   @Override
   public final void run() {
      MBWAYSDKOperationListener operationListener = this.sdk.operationListener;
      if ( operationListener != null ) {
         operationListener.onOperationResult( this.sdk.operationCode, this.sdk.resultCode, this.sdk.resultMessage );
      }
   }
}
