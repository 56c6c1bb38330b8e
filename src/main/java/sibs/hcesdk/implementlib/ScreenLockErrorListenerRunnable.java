/*
 * Delivers a screen-lock transaction error without consulting hcenfcManager. It always vibrates,
 * then hands the bundle to the UI listener or, with none attached, launches the app activity.
 */
package sibs.hcesdk.implementlib;

import android.os.Bundle;

import sibs.connector.core.Utils.PrivateLogs;

public final class ScreenLockErrorListenerRunnable implements Runnable {
    public CallbackInfoManager manager;
    public Bundle multiplexedBundle;

    public ScreenLockErrorListenerRunnable(CallbackInfoManager manager, Bundle multiplexedBundle) {
        this.manager = manager;
        this.multiplexedBundle = multiplexedBundle;
    }

    @Override
    public final void run() {
        manager.executeVibration();
        // A null listener means no UI is attached, so the activity launch is the only way this
        // bundle is delivered.
        if (manager.listenerUI == null) {
            manager.callAppLaunchActivity(multiplexedBundle);
        } else {
            PrivateLogs.i("HCE CallbackHandlerImpl", "LISTENER sendInfoErrorTransactionWithScreenLocked " + multiplexedBundle.toString());
            manager.listenerUI.onMessage(multiplexedBundle);
        }
    }
}
