/*
 * Provider of T that adds no members of its own.
 */
package obfuscated;

public interface TypedResponse<T> extends Provider<T> {
}
