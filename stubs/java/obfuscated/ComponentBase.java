// Stand-in for the interface the unattributed copy ScopedHandle extends; nothing of it is called.
package obfuscated;

/**
 * Type with no members in use.
 */
public interface ComponentBase {
}
