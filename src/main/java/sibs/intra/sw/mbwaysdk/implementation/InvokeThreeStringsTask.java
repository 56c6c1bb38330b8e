/*
 * Runnable that defers MBWayServiceImpl.rejectOperation to whichever thread runs it.
 */
package sibs.intra.sw.mbwaysdk.implementation;

public final class InvokeThreeStringsTask implements Runnable {

    public MBWayServiceImpl sdk;

    public String arg1;

    public String arg2;

    public String arg3;

    /**
     * paymentCode, phoneNumber and alias become arg1 to arg3 and are passed to rejectOperation in
     * that order.
     */
    public InvokeThreeStringsTask(MBWayServiceImpl sdk, String paymentCode, String phoneNumber, String alias) {
        this.sdk = sdk;

        this.arg1 = paymentCode;
        this.arg2 = phoneNumber;
        this.arg3 = alias;
    }

    @Override
    public void run() {
        MBWayServiceImpl.rejectOperation(sdk, arg1, arg2, arg3);
    }
}
