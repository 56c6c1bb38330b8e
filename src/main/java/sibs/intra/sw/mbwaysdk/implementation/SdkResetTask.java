/*
 * Runnable that calls MBWayServiceImpl.publishSdkStatus on the captured SDK instance when
 * executed.
 */
package sibs.intra.sw.mbwaysdk.implementation;

final public class SdkResetTask implements Runnable {

   public MBWayServiceImpl sdk;

   public SdkResetTask( MBWayServiceImpl sdk ) {
      this.sdk = sdk;
   }

   @Override
   public final void run() {
      MBWayServiceImpl.publishSdkStatus( this.sdk );
   }
}
