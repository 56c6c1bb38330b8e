package sibs.intra.sw.mbwaysdk.implementation;

/**
 * Defers rejectOperation to whichever thread runs it, with the three strings kept in constructor
 * order.
 */
public final class InvokeThreeStringsTask implements Runnable {

    public MBWayServiceImpl sdk;

    public String arg1;

    public String arg2;

    public String arg3;

    public InvokeThreeStringsTask(MBWayServiceImpl sdk, String arg1, String arg2, String arg3) {
        this.sdk = sdk;

        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public void run() {
        MBWayServiceImpl.rejectOperation(sdk, arg1, arg2, arg3);
    }
}
