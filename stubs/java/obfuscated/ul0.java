// Stand-in for the SmartLocation library's SmartLocation entry (R8 name ul0) and its
// LocationControl (ul0.a), as sibs' DeviceInfo builds them. The library is not served; this is a
// plain stand-in.
package obfuscated;

import android.content.Context;

public class ul0 {
    /** context */
    public final Context a;
    public final im0 logger;

    /**
     * The last argument is the R8 marker of the library's private constructor and carries nothing;
     * preInitialize has no work to do here.
     */
    public ul0(Context context, im0 logger, boolean preInitialize, Object marker) {
        this.a = context;
        this.logger = logger;
    }

    /**
     * LocationControl: one provider with the parameters (Throttle.DEFAULT until changed) and the
     * one-fix flag that start() is given.
     */
    public static class a {
        /** params */
        public Throttle a = Throttle.DEFAULT;
        /** provider */
        public final wl0 b;
        /** oneFix */
        public boolean c = false;

        public a(ul0 smartLocation, wl0 provider) {
            this.b = provider;
        }
    }
}
