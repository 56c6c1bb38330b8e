package obfuscated;

/**
 * Abstract pair of start and end times, both given as longs.
 */
public abstract class TimedSource {
    public abstract long getStartTime();

    public abstract long getEndTime();
}
