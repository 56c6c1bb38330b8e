/*
 * Routes the bundle for having no default contactless payment card. When hcenfcManager reports
 * enabled, a notification is posted only if the bundle carries HCE_HAVE_RESOURCES as true.
 * Otherwise the device vibrates, and the bundle goes to the UI listener or, with none attached, to
 * an app activity launch.
 */
package sibs.hcesdk.implementlib;

import android.os.Bundle;

import sibs.connector.core.Utils.PrivateLogs;

public final class DoesntHaveDefaultCardRunnable implements Runnable {
    public CallbackInfoManager manager;
    public Bundle multiplexedBundle;

    public DoesntHaveDefaultCardRunnable(CallbackInfoManager manager, Bundle multiplexedBundle) {
        this.manager = manager;
        this.multiplexedBundle = multiplexedBundle;
    }

    @Override
    public final void run() {
        if (manager.hcenfcManager.isEnabled()) {
            // Bundle.getBoolean gives false for a missing key, so on this branch nothing is shown
            // and nothing else is tried.
            if (multiplexedBundle.getBoolean("HCE_HAVE_RESOURCES")) {
                PrivateLogs.i("HCE CallbackHandlerImpl", "NOTIFICATION sendDoesntHaveDefaultCardForPaymentsContacless " + multiplexedBundle.toString());
                manager.notificationComponent.getData().show(multiplexedBundle);
            }
        } else {
            manager.executeVibration();
            if (manager.listenerUI == null) {
                manager.callAppLaunchActivity(multiplexedBundle);
            } else {
                PrivateLogs.i("HCE CallbackHandlerImpl", "LISTENER sendDoesntHaveDefaultCardForPaymentsContacless " + multiplexedBundle.toString());
                manager.listenerUI.onMessage(multiplexedBundle);
            }
        }
    }
}
