// Stand-in for the sticky-headers library's draw-order enum, as the copy StickyHeaderDecoration calls it.
package obfuscated;

/**
 * Whether headers are drawn before the items (under them) or after them (over them).
 */
public enum TimelinePosition {
    UnderItems,
    OverItems
}
