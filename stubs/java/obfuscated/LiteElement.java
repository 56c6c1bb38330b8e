// Stand-in for the element type that bounds the unattributed copy LiteTypeBound; nothing of it is called.
package obfuscated;

/**
 * Type with no members in use.
 */
public interface LiteElement {
}
