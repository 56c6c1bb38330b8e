/*
 * Runnable that passes the captured PIN with the SDK instance to MBWayServiceImpl.applyPinDigest
 * when run.
 */
package sibs.intra.sw.mbwaysdk.implementation;

final public class SetPinTask implements Runnable {

   public MBWayServiceImpl sdk;
   public String pin;

   public SetPinTask(MBWayServiceImpl sdk, String pin ) {
      this.sdk = sdk;
      this.pin = pin;
   }

   @Override
   public final void run() {
      MBWayServiceImpl.applyPinDigest( this.sdk, this.pin );
   }
}
