/*
 * Routes an APDU-deactivation message bundle to the user on whatever thread runs it. When the
 * manager's hcenfcManager reports enabled, it can only post a notification, and only if the bundle
 * sets HCE_HAVE_RESOURCES to true. Otherwise it vibrates and hands the bundle to the attached UI
 * listener, or launches the app activity when no listener is set.
 */
package sibs.hcesdk.implementlib;

import android.os.Bundle;

import sibs.connector.core.Utils.PrivateLogs;

public final class ApduDeactivatedRunnable implements Runnable {
    public CallbackInfoManager manager;
    public Bundle multiplexedBundle;

    public ApduDeactivatedRunnable(CallbackInfoManager manager, Bundle multiplexedBundle) {
        this.manager = manager;
        this.multiplexedBundle = multiplexedBundle;
    }

    @Override
    public final void run() {
        if (manager.hcenfcManager.isEnabled()) {
            // Bundle.getBoolean returns false for a missing key, so a bundle without this flag
            // shows nothing on this branch.
            if (multiplexedBundle.getBoolean("HCE_HAVE_RESOURCES")) {
                PrivateLogs.i("HCE CallbackHandlerImpl", "NOTIFICATION sendApduDeactivedtoUI " + multiplexedBundle.toString());
                manager.notificationComponent.getData().show(multiplexedBundle);
            }
        } else {
            manager.executeVibration();
            if (manager.listenerUI == null) {
                manager.callAppLaunchActivity(multiplexedBundle);
            } else {
                PrivateLogs.i("HCE CallbackHandlerImpl", "LISTENER sendApduDeactivedtoUI " + multiplexedBundle.toString());
                manager.listenerUI.onMessage(multiplexedBundle);
            }
        }
    }
}
