/*
 * Worker-thread task that has the owning facade's HCE service run enableNfc with the stored flag;
 * the resulting status stays inside run, because a Runnable returns nothing.
 */
package sibs.hcesdk.implementlib;

public final class BoolServiceBRunnable implements Runnable {

    public MainThreadHandler handler;
    public boolean flag;

    public BoolServiceBRunnable(MainThreadHandler handler, boolean flag) {
        this.handler = handler;
        this.flag = flag;
    }

    @Override
    public final void run() {
        final HceSdkFacade owner = handler.owner;
        final boolean childFlag = flag;
        owner.service.enableNfc(childFlag).getResultStatus().ordinal();
    }
}
