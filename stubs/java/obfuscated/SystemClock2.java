// Stand-in for datatransport's WallTimeClock, as the copy ProvidesNullCheckFactory creates it.
package obfuscated;

/**
 * Wall-clock time in milliseconds.
 */
public class SystemClock2 implements Clock {
    @Override
    public long getTime() {
        return System.currentTimeMillis();
    }
}
