/*
 * Runnable that defers the static MBWayServiceImpl.setAsDefaultCard call, with the single string
 * captured when the task is built.
 */
package sibs.intra.sw.mbwaysdk.implementation;

public final class InvokeOneStringTask implements Runnable {

    public MBWayServiceImpl sdk;

    public String value;

    public InvokeOneStringTask(MBWayServiceImpl sdk, String value) {
        this.sdk = sdk;
        this.value = value;
    }

    @Override
    public void run() {
        MBWayServiceImpl.setAsDefaultCard(sdk, value);
    }
}
