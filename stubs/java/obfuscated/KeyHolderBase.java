// Stand-in for the base class the unattributed copy DefaultKeyHolder extends; nothing of it is called.
package obfuscated;

/**
 * Base class with no members in use.
 */
public abstract class KeyHolderBase {
}
