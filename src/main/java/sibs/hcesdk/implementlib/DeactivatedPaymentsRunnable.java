/*
 * Routes a deactivated-payments bundle to the user. When hcenfcManager reports enabled, a
 * notification is the only outlet, and it is posted only if the bundle sets HCE_HAVE_RESOURCES to
 * true. Otherwise the device vibrates first, then the bundle goes to the UI listener, or to an app
 * activity launch when no listener is attached.
 */
package sibs.hcesdk.implementlib;

import android.os.Bundle;

import sibs.connector.core.Utils.PrivateLogs;

public final class DeactivatedPaymentsRunnable implements Runnable {
    public CallbackInfoManager manager;
    public Bundle multiplexedBundle;

    public DeactivatedPaymentsRunnable(CallbackInfoManager manager, Bundle multiplexedBundle) {
        this.manager = manager;
        this.multiplexedBundle = multiplexedBundle;
    }

    @Override
    public final void run() {
        if (manager.hcenfcManager.isEnabled()) {
            // A bundle that lacks this key reads as false, so nothing is shown and nothing else is
            // tried on this branch.
            if (multiplexedBundle.getBoolean("HCE_HAVE_RESOURCES")) {
                PrivateLogs.i("HCE CallbackHandlerImpl", "NOTIFICATION sendInfoDeactivatedPayments " + multiplexedBundle.toString());
                manager.notificationComponent.getData().show(multiplexedBundle);
            }
        } else {
            manager.executeVibration();
            if (manager.listenerUI == null) {
                manager.callAppLaunchActivity(multiplexedBundle);
            } else {
                PrivateLogs.i("HCE CallbackHandlerImpl", "LISTENER sendInfoDeactivatedPayments " + multiplexedBundle.toString());
                manager.listenerUI.onMessage(multiplexedBundle);
            }
        }
    }
}
