/*
 * Runnable that calls refreshCards on the service with the captured string and a boolean flag that
 * is always true.
 */
package sibs.intra.sw.mbwaysdk.implementation;

public final class InvokeStringTask implements Runnable {

    public MBWayServiceImpl sdk;

    public String value;

    public InvokeStringTask(MBWayServiceImpl sdk, String value) {
        this.sdk = sdk;
        this.value = value;
    }

    @Override
    public void run() {
        sdk.refreshCards(value, true);
    }
}
