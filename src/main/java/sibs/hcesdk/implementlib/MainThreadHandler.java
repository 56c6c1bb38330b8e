/*
 * Handler bound to the main looper that keeps a back-reference to its facade. Posted work runs on
 * the UI thread, and messages get only the default handling.
 */
package sibs.hcesdk.implementlib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import sibs.hcesdk.callbacks.HceManager;

public final class MainThreadHandler extends Handler {

    public HceManager.Listener listener;
    public HceSdkFacade owner;

    public MainThreadHandler(HceSdkFacade owner) {
        // The main looper makes posted runnables execute on the UI thread, whichever thread
        // constructs this handler.
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
