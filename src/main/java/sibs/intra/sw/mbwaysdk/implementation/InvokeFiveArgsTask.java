package sibs.intra.sw.mbwaysdk.implementation;

/**
 * Defers registerAccount to whichever thread runs it. The five strings are passed in constructor
 * order.
 */
public final class InvokeFiveArgsTask implements Runnable {

    public MBWayServiceImpl sdk;

    public String arg1;
    public String arg2;
    public String arg3;
    public String arg4;
    public String arg5;

    public InvokeFiveArgsTask(MBWayServiceImpl sdk, String arg1, String arg2, String arg3, String arg4, String arg5) {
        this.sdk = sdk;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
    }

    @Override
    public void run() {
        MBWayServiceImpl.registerAccount(sdk, arg1, arg2, arg3, arg4, arg5);
    }
}
