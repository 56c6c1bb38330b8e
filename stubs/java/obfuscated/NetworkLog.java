// Stand-in for Volley's VolleyLog under this name, as sibs' HttpResponse switches its debug flag.
// Volley is not served; this is a plain stand-in.
package obfuscated;

import android.util.Log;

public final class NetworkLog {
    public static final String TAG = "Volley";
    /** When true the queue workers log each request. */
    public static boolean debug = Log.isLoggable(TAG, Log.VERBOSE);

    private NetworkLog() {
    }

    static void d(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
