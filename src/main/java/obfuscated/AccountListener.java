/*
 * Interface with no methods.
 */
package obfuscated;

public interface AccountListener {
}
