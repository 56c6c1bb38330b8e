/*
 * Routes a payment-initiated bundle. When hcenfcManager reports enabled, it posts a notification
 * only if the bundle carries HCE_HAVE_RESOURCES as true. Otherwise it passes the bundle to the UI
 * listener, or launches the app activity when none is attached.
 */
package sibs.hcesdk.implementlib;

import android.os.Bundle;

import sibs.connector.core.Utils.PrivateLogs;

public final class PaymentInitiatedRunnable implements Runnable {
    public CallbackInfoManager manager;
    public Bundle multiplexedBundle;

    public PaymentInitiatedRunnable(CallbackInfoManager manager, Bundle multiplexedBundle) {
        this.manager = manager;
        this.multiplexedBundle = multiplexedBundle;
    }

    @Override
    public final void run() {
        if (manager.hcenfcManager.isEnabled()) {
            if (multiplexedBundle.getBoolean("HCE_HAVE_RESOURCES")) {
                PrivateLogs.i("HCE CallbackHandlerImpl", "NOTIFICATION sendPaymentInitiatedInfoToUI " + multiplexedBundle.toString());
                manager.notificationComponent.getData().show(multiplexedBundle);
            }
        } else {
            // Unlike the other routing runnables in this package, this branch delivers without
            // calling executeVibration first.
            if (manager.listenerUI == null) {
                manager.callAppLaunchActivity(multiplexedBundle);
            } else {
                PrivateLogs.i("HCE CallbackHandlerImpl", "LISTENER sendPaymentInitiatedInfoToUI " + multiplexedBundle.toString());
                manager.listenerUI.onMessage(multiplexedBundle);
            }
        }
    }
}
