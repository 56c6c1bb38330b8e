/*
 * Runnable that keeps the three contactless flags until run, then forwards them unchanged and in
 * the same order to MBWayServiceImpl.applyContactlessConfig.
 */
package sibs.intra.sw.mbwaysdk.implementation;

final public class ContactlessConfigTask implements Runnable {

   public MBWayServiceImpl sdk;
   public boolean contactless;
   public boolean pinRequired;
   public boolean secureElement;


   public ContactlessConfigTask(MBWayServiceImpl sdk, boolean contactless, boolean pinRequired, boolean secureElement ) {
      this.sdk = sdk;
      this.contactless = contactless;
      this.pinRequired = pinRequired;
      this.secureElement = secureElement;
   }

   @Override
   public final void run() {
      MBWayServiceImpl.applyContactlessConfig( this.sdk, this.contactless, this.pinRequired, this.secureElement);
   }
}
