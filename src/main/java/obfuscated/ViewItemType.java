package obfuscated;

/**
 * The kinds of row of the securities lists; a row's getType is the ordinal.
 */
public enum ViewItemType {
    CONTENT
}
