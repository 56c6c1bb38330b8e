/*
 * Runnable holding authentication data, a token and a secret until run, then passing them with the
 * SDK instance to MBWayServiceImpl.authenticateWithPin; it adds no checks of its own.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import sibs.intra.sw.mbwaysdk.model.AuthenticationData;

final public class ConfirmStrongAuthTask implements Runnable {

   public MBWayServiceImpl sdk;
   public AuthenticationData authData;
   public String token;
   public String secret;


   public ConfirmStrongAuthTask(MBWayServiceImpl sdk, AuthenticationData authData, String token, String secret ) {
      this.sdk = sdk;
      this.authData = authData;
      this.token = token;
      this.secret = secret;
   }

   @Override
   public final void run() {
      MBWayServiceImpl.authenticateWithPin( this.sdk, this.authData, this.token, this.secret );
   }
}
