/*
 * Empty generic marker interface whose type parameter must extend LiteElement.
 */
package obfuscated;

public interface LiteTypeBound<T extends LiteElement> {
}
