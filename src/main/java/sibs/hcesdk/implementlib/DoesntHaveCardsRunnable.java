/*
 * Routes the bundle for having no contactless-payment cards. When hcenfcManager reports enabled,
 * it posts a notification only if the bundle carries HCE_HAVE_RESOURCES as true. Otherwise it
 * vibrates and then passes the bundle to the UI listener, or launches the app activity when
 * listenerUI is null.
 */
package sibs.hcesdk.implementlib;

import android.os.Bundle;

import sibs.connector.core.Utils.PrivateLogs;

public final class DoesntHaveCardsRunnable implements Runnable {
    public CallbackInfoManager manager;
    public Bundle multiplexedBundle;

    public DoesntHaveCardsRunnable(CallbackInfoManager manager, Bundle multiplexedBundle) {
        this.manager = manager;
        this.multiplexedBundle = multiplexedBundle;
    }

    @Override
    public final void run() {
        if (manager.hcenfcManager.isEnabled()) {
            if (multiplexedBundle.getBoolean("HCE_HAVE_RESOURCES")) {
                PrivateLogs.i("HCE CallbackHandlerImpl", "NOTIFICATION sendDoesntHaveCardsWithPaymentContactless " + multiplexedBundle.toString());
                manager.notificationComponent.getData().show(multiplexedBundle);
            }
        } else {
            manager.executeVibration();
            // A null listener means no UI is attached, so the activity launch is the only way the
            // bundle reaches the user on this branch.
            if (manager.listenerUI == null) {
                manager.callAppLaunchActivity(multiplexedBundle);
            } else {
                PrivateLogs.i("HCE CallbackHandlerImpl", "LISTENER sendDoesntHaveCardsWithPaymentContactless " + multiplexedBundle.toString());
                manager.listenerUI.onMessage(multiplexedBundle);
            }
        }
    }
}
