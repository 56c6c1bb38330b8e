/*
 * Holds the SortOrder enum, whose two values are ascending and descending.
 */
package obfuscated;

public interface SortOrders {
    public enum SortOrder {
        ASCENDING, DESCENDING
    }
}
