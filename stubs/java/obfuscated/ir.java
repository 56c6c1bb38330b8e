// Stand-in for the fingerprint wrapper library's authenticator (R8 name ir), as SlidingMenusActivity
// starts and cancels it. The library is not served; this stand-in listens on the device's
// FingerprintManager and hands what the sensor reports to the callback of its vr.
package obfuscated;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * One fingerprint authentication, configured by a {@link vr}.
 */
public class ir {
    public final vr config;
    public Activity activity;
    private CancellationSignal signal;

    public ir(vr config) {
        this.config = config;
    }

    /**
     * Starts listening for a fingerprint on behalf of the activity.
     */
    public void a(Activity activity) throws hr {
        FingerprintManager sensor = activity.getSystemService(FingerprintManager.class);
        if (sensor == null || !sensor.isHardwareDetected()) {
            throw new hr();
        }
        this.activity = activity;
        signal = new CancellationSignal();
        sensor.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                config.callback.b(config.key);
            }

            @Override
            public void onAuthenticationFailed() {
                config.callback.h();
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                config.callback.a(helpCode, helpString);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                config.callback.b(errorCode, errString);
            }
        }, null);
    }

    /**
     * Stops listening.
     */
    public void b() {
        if (signal != null) {
            signal.cancel();
            signal = null;
        }
        this.activity = null;
    }
}
