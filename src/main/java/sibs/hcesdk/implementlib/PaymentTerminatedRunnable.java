/*
 * Routes a payment-terminated bundle through the same paths as the other routing runnables: a
 * notification while hcenfcManager reports enabled and the bundle has resources, and otherwise
 * vibration followed by the UI listener or an activity launch. messageId switches off everything
 * except direct listener delivery.
 */
package sibs.hcesdk.implementlib;

import android.os.Bundle;

import sibs.connector.core.Utils.PrivateLogs;

public final class PaymentTerminatedRunnable implements Runnable {
    public CallbackInfoManager manager;
    public int messageId;
    public Bundle multiplexedBundle;

    public PaymentTerminatedRunnable(CallbackInfoManager manager, int messageId, Bundle multiplexedBundle) {
        this.manager = manager;
        this.messageId = messageId;
        this.multiplexedBundle = multiplexedBundle;
    }

    @Override
    public final void run() {
        // messageId 1 only reaches an attached listener: no notification, vibration or activity launch
        boolean type = messageId == 1 ? true : false;

        if (manager.hcenfcManager.isEnabled()) {
            if (multiplexedBundle.getBoolean("HCE_HAVE_RESOURCES")) {
                // This line is logged even when type is true and no notification follows.
                PrivateLogs.i("HCE CallbackHandlerImpl", "NOTIFICATION sendPaymentTerminatedToUI " + multiplexedBundle.toString());
                if (!type) {
                    manager.notificationComponent.getData().show(multiplexedBundle);
                }
            }
        } else {
            if (!type) {
                manager.executeVibration();
            }
            if (manager.listenerUI == null) {
                if (!type) {
                    manager.callAppLaunchActivity(multiplexedBundle);
                }
            } else {
                PrivateLogs.i("HCE CallbackHandlerImpl", "LISTENER sendPaymentTerminatedToUI " + multiplexedBundle.toString());
                manager.listenerUI.onMessage(multiplexedBundle);
            }
        }
    }
}
