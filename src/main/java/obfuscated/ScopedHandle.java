/*
 * Interface that adds no members of its own to ComponentBase.
 */
package obfuscated;

public interface ScopedHandle extends ComponentBase {
}
