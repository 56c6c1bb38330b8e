// Stand-in for the fingerprint wrapper library's authenticator (R8 name ir), as SlidingMenusActivity
// starts and cancels it. The library is not served and the fingerprint sensor is a device: this
// stand-in listens for nothing, so an authentication never succeeds or fails by itself.
package obfuscated;

import android.app.Activity;

/**
 * One fingerprint authentication, configured by a {@link vr}.
 */
public class ir {
    public final vr config;
    public Activity activity;

    public ir(vr config) {
        this.config = config;
    }

    /**
     * Starts listening for a fingerprint on behalf of the activity; here no sensor reports one.
     */
    public void a(Activity activity) throws hr {
        this.activity = activity;
    }

    /**
     * Stops listening.
     */
    public void b() {
        this.activity = null;
    }
}
