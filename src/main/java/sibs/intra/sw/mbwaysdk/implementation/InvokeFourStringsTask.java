/*
 * Runnable that defers MBWayServiceImpl.confirmOperation to whichever thread runs it.
 */
package sibs.intra.sw.mbwaysdk.implementation;

public final class InvokeFourStringsTask implements Runnable {

    public MBWayServiceImpl sdk;

    public String arg1;

    public String arg2;

    public String arg3;

    public String arg4;

    /**
     * The four strings are stored in order as arg1 to arg4 (paymentCode, phoneNumber, alias,
     * merchantId), and confirmOperation receives them in that order.
     */
    public InvokeFourStringsTask(MBWayServiceImpl sdk, String paymentCode, String phoneNumber, String alias, String merchantId) {
        this.sdk = sdk;

        this.arg1 = paymentCode;
        this.arg2 = phoneNumber;
        this.arg3 = alias;
        this.arg4 = merchantId;
    }

    @Override
    public void run() {
        MBWayServiceImpl.confirmOperation(sdk, arg1, arg2, arg3, arg4);
    }
}
