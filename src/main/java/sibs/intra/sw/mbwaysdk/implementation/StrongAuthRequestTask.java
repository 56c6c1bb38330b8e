/*
 * Runnable that calls MBWayServiceImpl.fetchActivityDetails with the user id, token and Android
 * Context it captured and the flag true; the without-popup task passes null and false instead.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import android.content.Context;

final public class StrongAuthRequestTask implements Runnable {

   public MBWayServiceImpl sdk;
   public String userId;
   public String token;
   public Context context;


   public StrongAuthRequestTask(MBWayServiceImpl sdk, String userId, String token, Context context ) {
      this.sdk = sdk;
      this.userId = userId;
      this.token = token;
      this.context = context;
   }

   @Override
   public final void run() {
      MBWayServiceImpl.fetchActivityDetails( this.sdk, this.userId, this.token, this.context, true );
   }
}
