/*
 * Adds no members to BaseContract; implementing types get only its contract.
 */
package obfuscated;

public interface AesCtrHmacAeadKeyOrBuilder extends
    BaseContract {
}
