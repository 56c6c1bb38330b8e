/*
 * When run, reads the SDK's operation code, result code and message and forwards them to the
 * operation listener, doing nothing if that listener is null.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import sibs.intra.sw.mbwaysdk.api.MBWAYSDKOperationListener;

final public class OperationStatusNotifier implements Runnable {

   public MBWayServiceImpl sdk;

   public OperationStatusNotifier(MBWayServiceImpl sdk ) {
      this.sdk = sdk;
   }

   @Override
   public final void run()
   {
      MBWAYSDKOperationListener operationListener = this.sdk.operationListener;
      if ( operationListener != null )
      {
         operationListener.onOperationResult( this.sdk.operationCode, this.sdk.resultCode, this.sdk.resultMessage );
      }
   }
}
