/*
 * Runnable that defers MBWayServiceImpl.resetHceData on the captured SDK instance until it is run.
 */
package sibs.intra.sw.mbwaysdk.implementation;

final public class ClearStateTask implements Runnable {

   public MBWayServiceImpl sdk;

   public ClearStateTask(MBWayServiceImpl sdk ) {
      this.sdk = sdk;
   }

   @Override
   public final void run() {
      MBWayServiceImpl.resetHceData( this.sdk );
   }
}
