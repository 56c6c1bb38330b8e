/*
 * Holds a fixed array of FontEntry items as an EntryContainer, storing the given array reference
 * as is.
 */
package obfuscated;

public final class CompositeCollection implements EntryContainer {
    public final FontEntry[] entries;
    public CompositeCollection(FontEntry[] entries) {
        this.entries = entries;
    }
}
