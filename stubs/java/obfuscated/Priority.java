// Stand-in for datatransport's Priority, as the datatransport copies in obfuscated call it.
package obfuscated;

/**
 * How urgently events are sent.
 */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
