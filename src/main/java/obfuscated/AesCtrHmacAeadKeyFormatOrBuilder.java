/*
 * Adds no members to BaseContract; implementing types get only its contract.
 */
package obfuscated;

public interface AesCtrHmacAeadKeyFormatOrBuilder extends
    BaseContract {
}
