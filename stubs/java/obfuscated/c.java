// Stand-in for the fingerprint wrapper library's availability check (R8 name c), as
// SlidingMenusActivity calls it on resume. The library is not served; this hands on to
// androidx.biometric's BiometricManager, which reports what the device can do.
package obfuscated;

import android.app.Activity;

import androidx.biometric.BiometricManager;

/**
 * Tells the callback when fingerprint authentication cannot be used on this device.
 */
public final class c {
    private c() {
    }

    public static void a(Activity activity, nr callback) {
        switch (BiometricManager.from(activity).canAuthenticate()) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                callback.b();
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                callback.e();
                break;
            default:
                callback.g();
                break;
        }
    }
}
