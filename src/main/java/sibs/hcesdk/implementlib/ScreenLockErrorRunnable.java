/*
 * Routes a screen-lock transaction error bundle. When hcenfcManager reports enabled, it posts a
 * notification only if the bundle sets HCE_HAVE_RESOURCES to true. Otherwise it vibrates and
 * passes the bundle to the UI listener, or launches the app activity when listenerUI is null.
 */
package sibs.hcesdk.implementlib;

import android.os.Bundle;

import sibs.connector.core.Utils.PrivateLogs;

public final class ScreenLockErrorRunnable implements Runnable {
    public CallbackInfoManager manager;
    public Bundle multiplexedBundle;

    public ScreenLockErrorRunnable(CallbackInfoManager manager, Bundle multiplexedBundle) {
        this.manager = manager;
        this.multiplexedBundle = multiplexedBundle;
    }

    @Override
    public final void run() {
        if (manager.hcenfcManager.isEnabled()) {
            // Bundle.getBoolean gives false for a missing key, so on this branch nothing is shown
            // and nothing else is tried.
            if (multiplexedBundle.getBoolean("HCE_HAVE_RESOURCES")) {
                PrivateLogs.i("HCE CallbackHandlerImpl", "NOTIFICATION sendInfoErrorTransactionWithScreenLocked " + multiplexedBundle.toString());
                manager.notificationComponent.getData().show(multiplexedBundle);
            }
        } else {
            manager.executeVibration();
            if (manager.listenerUI == null) {
                manager.callAppLaunchActivity(multiplexedBundle);
            } else {
                PrivateLogs.i("HCE CallbackHandlerImpl", "LISTENER sendInfoErrorTransactionWithScreenLocked " + multiplexedBundle.toString());
                manager.listenerUI.onMessage(multiplexedBundle);
            }
        }
    }
}
