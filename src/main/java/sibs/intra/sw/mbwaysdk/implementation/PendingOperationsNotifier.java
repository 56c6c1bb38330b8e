/*
 * Main-thread callback that delivers a list fixed at construction together with the SDK's result
 * code and message as they stand when it runs; nothing happens without a pending-operations
 * listener.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import java.util.List;

import sibs.intra.sw.mbwaysdk.api.MBWAYSDKPendingOperationsListener;

final public class PendingOperationsNotifier implements Runnable {

   public MBWayServiceImpl sdk;
   public List operations;

   public PendingOperationsNotifier(MBWayServiceImpl sdk, List operations ) {
      this.sdk = sdk;
      this.operations = operations;
   }

   @Override
   public final void run() {
      MBWAYSDKPendingOperationsListener pendingOperationsListener = this.sdk.pendingOperationsListener;
      if ( pendingOperationsListener != null ) {
         pendingOperationsListener.onPendingOperationResult( this.operations, this.sdk.resultCode, this.sdk.resultMessage );
      }
   }
}
