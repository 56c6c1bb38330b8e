/*
 * Runnable that calls MBWayServiceImpl.loadHceCards on the captured SDK instance when it runs.
 */
package sibs.intra.sw.mbwaysdk.implementation;

final public class SdkStatusTask implements Runnable {

   public MBWayServiceImpl sdk;

   public SdkStatusTask(MBWayServiceImpl sdk ) {
      this.sdk = sdk;
   }

   @Override
   public final void run() {
      MBWayServiceImpl.loadHceCards( this.sdk );
   }
}
