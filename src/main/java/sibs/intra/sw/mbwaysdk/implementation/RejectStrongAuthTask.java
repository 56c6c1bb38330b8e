/*
 * Runnable that defers MBWayServiceImpl.rejectAuthenticationRequest with the captured user id and
 * token until it is executed.
 */
package sibs.intra.sw.mbwaysdk.implementation;

final public class RejectStrongAuthTask implements Runnable {

   public MBWayServiceImpl sdk;
   public String userId;
   public String token;


   public RejectStrongAuthTask(MBWayServiceImpl sdk, String userId, String token ) {
      this.sdk = sdk;
      this.userId = userId;
      this.token = token;
   }

   @Override
   public final void run() {
      MBWayServiceImpl.rejectAuthenticationRequest( this.sdk, this.userId, this.token );
   }
}
