package obfuscated;

/**
 * Keeps the given array itself, so later changes the caller makes to it show through here.
 */
public final class CompositeCollection implements EntryContainer {
    public final CollectionEntry[] entries;
    public CompositeCollection(CollectionEntry[] entries) {
        this.entries = entries;
    }
}
