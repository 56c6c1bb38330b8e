/*
 * Supplies time as the milliseconds since boot, including deep sleep, as given by
 * SystemClock.elapsedRealtime.
 */
package obfuscated;

import android.os.SystemClock;

public class ElapsedRealtimeClock implements Clock {
    @Override
    public long getTime() {
        return SystemClock.elapsedRealtime();
    }
}
