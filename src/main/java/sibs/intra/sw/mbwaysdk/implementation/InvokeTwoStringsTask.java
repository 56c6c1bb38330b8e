/*
 * Runnable that defers MBWayServiceImpl.fetchPendingOperations, passing alias first and
 * phoneNumber second, exactly as they were stored at construction.
 */
package sibs.intra.sw.mbwaysdk.implementation;

public final class InvokeTwoStringsTask implements Runnable {

    public MBWayServiceImpl sdk;

    public String arg1;

    public String arg2;

    public InvokeTwoStringsTask(MBWayServiceImpl sdk, String alias, String phoneNumber) {
        this.sdk = sdk;
        this.arg1 = alias;
        this.arg2 = phoneNumber;
    }

    @Override
    public void run() {
        MBWayServiceImpl.fetchPendingOperations(sdk, arg1, arg2);
    }
}
