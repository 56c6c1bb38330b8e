/*
 * Runnable that calls MBWayServiceImpl.fetchActivityDetails with its user id and token, no Context
 * and the flag false, unlike the popup variant.
 */
package sibs.intra.sw.mbwaysdk.implementation;

final public class StrongAuthWithoutPopupTask implements Runnable {

   public MBWayServiceImpl sdk;
   public String userId;
   public String token;


   public StrongAuthWithoutPopupTask(MBWayServiceImpl sdk, String userId, String token ) {
      this.sdk = sdk;
      this.userId = userId;
      this.token = token;	}

   @Override
   public final void run() {
      MBWayServiceImpl.fetchActivityDetails( this.sdk, this.userId, this.token, null, false );
   }
}
