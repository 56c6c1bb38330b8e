/*
 * Worker-thread task that has the owning facade's HCE service run disableNfc with the stored flag;
 * the resulting status stays inside run, because a Runnable returns nothing.
 */
package sibs.hcesdk.implementlib;

public final class BoolServiceARunnable implements Runnable {
    public MainThreadHandler handler;
    public boolean flag;

    public BoolServiceARunnable(MainThreadHandler handler, boolean flag) {
        this.handler = handler;
        this.flag = flag;
    }

    @Override
    public final void run() {
        final HceSdkFacade owner = handler.owner;
        final boolean childFlag = flag;
        owner.service.disableNfc(childFlag).getResultStatus().ordinal();
    }
}
