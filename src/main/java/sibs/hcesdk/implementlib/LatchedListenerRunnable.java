/*
 * Delivers a bundle to the UI listener and then releases a latch, so a thread waiting on that
 * latch resumes only after onMessage returns.
 */
package sibs.hcesdk.implementlib;

import android.os.Bundle;

import sibs.connector.core.Utils.Latch;

public final class LatchedListenerRunnable implements Runnable {
    public CallbackInfoManager manager;
    public Bundle multiplexedBundle;
    public Latch latch;

    public LatchedListenerRunnable(CallbackInfoManager manager, Bundle multiplexedBundle, Latch latch) {
        this.manager = manager;
        this.multiplexedBundle = multiplexedBundle;
        this.latch = latch;
    }

    @Override
    public final void run() {
        // listenerUI must be non-null. If onMessage throws, the latch is never set.
        manager.listenerUI.onMessage(multiplexedBundle);
        latch.set(true);
    }
}
