// Stand-in for datatransport's Clock, as the datatransport copies in obfuscated call it.
package obfuscated;

/**
 * A source of the current time in milliseconds.
 */
public interface Clock {
    long getTime();
}
