// Stand-in for play-services-measurement's internal zzfl (a component that exposes the measurement
// logger), as GeneralUtils' outlined log helpers call it. The measurement library is not served.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public class zzfl {

    private static final String TAG = "FA";

    /** The measurement logger. */
    public Logger zzat() {
        return new Logger();
    }

    public static class Logger {
        /** Error level. */
        public Level zzb() {
            return new Level(Log.ERROR);
        }

        /** Warning level. */
        public Level zze() {
            return new Level(Log.WARN);
        }

        /** Verbose level. */
        public Level zzk() {
            return new Level(Log.VERBOSE);
        }
    }

    public static class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        /** Logs the message at this level. */
        public void zza(String message) {
            Log.println(priority, TAG, message);
        }
    }
}
