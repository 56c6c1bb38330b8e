/*
 * Main-thread callback that reports the SDK's result code and message to the set-card listener,
 * reading them when it runs rather than when it is built, and does nothing if no listener is set.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import sibs.intra.sw.mbwaysdk.api.MBWAYSDKSetCardForContactlessPaymentListener;

final public class ContactlessCardNotifier implements Runnable {

   public MBWayServiceImpl sdk;

   public ContactlessCardNotifier(MBWayServiceImpl sdk ) {
      this.sdk = sdk;
   }

   @Override
   public final void run() {
      MBWAYSDKSetCardForContactlessPaymentListener setCardListener = this.sdk.setCardListener;
      if ( setCardListener != null ) {
         setCardListener.onSetCardForContactlessPaymentResult( this.sdk.resultCode, this.sdk.resultMessage );
      }
   }
}
