/*
 * An interface that extends BaseContract and adds no members.
 */
package obfuscated;

public interface OptionalMessage extends BaseContract {
}
