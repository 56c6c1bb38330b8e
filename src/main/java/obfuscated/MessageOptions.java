/*
 * Declares a marker interface that extends BaseContract and adds no members.
 */
package obfuscated;

public interface MessageOptions extends BaseContract {
}
