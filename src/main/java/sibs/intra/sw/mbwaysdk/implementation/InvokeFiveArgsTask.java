/*
 * Runnable that defers MBWayServiceImpl.registerAccount to whichever thread runs it, using five
 * strings captured at construction.
 */
package sibs.intra.sw.mbwaysdk.implementation;

public final class InvokeFiveArgsTask implements Runnable {

    public MBWayServiceImpl sdk;

    public String arg1;
    public String arg2;
    public String arg3;
    public String arg4;
    public String arg5;

    /**
     * The parameters are stored in order, firstName to arg1 through socialType to arg5, and run
     * passes them to registerAccount in that same order.
     */
    public InvokeFiveArgsTask(MBWayServiceImpl sdk, String firstName, String phoneNumber, String email, String socialId, String socialType) {
        this.sdk = sdk;
        this.arg1 = firstName;
        this.arg2 = phoneNumber;
        this.arg3 = email;
        this.arg4 = socialId;
        this.arg5 = socialType;
    }

    @Override
    public void run() {
        MBWayServiceImpl.registerAccount(sdk, arg1, arg2, arg3, arg4, arg5);
    }
}
