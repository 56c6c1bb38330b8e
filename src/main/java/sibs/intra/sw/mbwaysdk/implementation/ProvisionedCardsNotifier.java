/*
 * Main-thread callback that hands the SDK's cardIds, result code and result message, all read when
 * it runs, to the provisioned-cards listener if one is registered.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import sibs.intra.sw.mbwaysdk.api.MBWAYSDKGetProvisionedCardsListener;

final public class ProvisionedCardsNotifier implements Runnable {

   public MBWayServiceImpl sdk;

   public ProvisionedCardsNotifier(MBWayServiceImpl sdk ) {
      this.sdk = sdk;
   }

   @Override
   public final void run() {
      MBWAYSDKGetProvisionedCardsListener provisionedCardsListener = this.sdk.provisionedCardsListener;
      if ( provisionedCardsListener != null ) {
         provisionedCardsListener.onGetProvisionedCardsResult( this.sdk.cardIds, this.sdk.resultCode, this.sdk.resultMessage );
      }
   }

}
