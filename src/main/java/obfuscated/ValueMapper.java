/*
 * A single-method interface that turns a value of type T into a U.
 */
package obfuscated;

public interface ValueMapper<T, U> {

    U apply(T t);
}
