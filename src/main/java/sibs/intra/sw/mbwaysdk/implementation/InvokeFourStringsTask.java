package sibs.intra.sw.mbwaysdk.implementation;

/**
 * Defers confirmOperation to whichever thread runs it. The four strings keep the order they were
 * given to the constructor.
 */
public final class InvokeFourStringsTask implements Runnable {

    public MBWayServiceImpl sdk;

    public String arg1;

    public String arg2;

    public String arg3;

    public String arg4;

    public InvokeFourStringsTask(MBWayServiceImpl sdk, String arg1, String arg2, String arg3, String arg4) {
        this.sdk = sdk;

        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
    }

    @Override
    public void run() {
        MBWayServiceImpl.confirmOperation(sdk, arg1, arg2, arg3, arg4);
    }
}
