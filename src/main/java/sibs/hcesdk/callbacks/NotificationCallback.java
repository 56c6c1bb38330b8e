package sibs.hcesdk.callbacks;

import android.os.Bundle;

/**
 * Shows an HCE event as a system notification while the device is locked (HceNotifier).
 */
public interface NotificationCallback {

    /**
     * The bundle is the one CallbackInfoManager builds; its HCE_DATAINFO holds the message.
     */
    void show(Bundle bundle);
}
