// Stand-in for the interface the unattributed copy ViewLayoutCallback extends; nothing of it is called.
package obfuscated;

/**
 * Callback type with no members in use.
 */
public interface LayoutCallback {
}
