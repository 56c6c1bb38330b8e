// Stand-in for the time-source interface that the copy WallTimeSource implements.
package obfuscated;

/**
 * Tells the current time in milliseconds.
 */
public interface TimeSource {
    long now();
}
