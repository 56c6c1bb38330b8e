/*
 * Main-thread callback that reports the SDK's result code and message, read when it runs, to the
 * init listener if one is set.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import sibs.intra.sw.mbwaysdk.api.MBWAYSDKInitListener;

final public class   InitResultNotifier implements Runnable {

   public MBWayServiceImpl sdk;

   public InitResultNotifier(MBWayServiceImpl sdk ) {
      this.sdk = sdk;
   }

   @Override
   public final void run() {
      MBWAYSDKInitListener initListener = this.sdk.initListener;
      if (initListener != null) {
         initListener.onInitResult(this.sdk.resultCode, this.sdk.resultMessage);
      }
   }
}
