/*
 * Asks the UI listener for a string and passes it through the latch to a waiting thread;
 * listenerUI must be set before this runs.
 */
package sibs.hcesdk.implementlib;

import sibs.connector.core.Utils.Latch;

public final class StringLatchRunnable implements Runnable {
    public CallbackInfoManager manager;
    public Latch latch;

    public StringLatchRunnable(CallbackInfoManager manager, Latch latch) {
        this.manager = manager;
        this.latch = latch;
    }

    @Override
    public final void run() {
        String str = manager.listenerUI.requestInput();
        latch.set(str);
    }
}
