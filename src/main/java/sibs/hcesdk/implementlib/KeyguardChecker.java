/*
 * Lazily creates one shared checker and reports whether the Android lock screen currently
 * restricts input. It reads KeyguardManager through the application context held in
 * HttpResponse.appContext.
 */
package sibs.hcesdk.implementlib;

import android.app.KeyguardManager;
import android.content.Context;

import sibs.connector.core.HttpResponse;
import sibs.hcesdk.callbacks.NfcStateChecker;

public final class KeyguardChecker implements NfcStateChecker {
    public static KeyguardChecker instance;

    public static KeyguardChecker getInstance() {
        if (instance == null)
            instance = new KeyguardChecker();

        return instance;
    }

    // True while the lock screen restricts input
    @Override
    public final boolean isEnabled() {
        getInstance();
        // HttpResponse.appContext must be set before this runs, or the call throws.
        return ((KeyguardManager) HttpResponse.appContext.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
    }
}
