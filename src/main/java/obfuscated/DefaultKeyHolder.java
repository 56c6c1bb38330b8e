/*
 * Concrete subclass of KeyHolderBase that adds no members of its own.
 */
package obfuscated;

public class DefaultKeyHolder extends KeyHolderBase {
}
