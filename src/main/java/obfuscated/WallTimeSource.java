/*
 * TimeSource that reports wall-clock time in milliseconds since the Unix epoch.
 */
package obfuscated;

public class WallTimeSource implements TimeSource
{
    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
