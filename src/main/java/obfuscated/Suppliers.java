/*
 * Nests a generic Supplier interface with one no-argument get method.
 */
package obfuscated;

public interface Suppliers {

    public interface Supplier<T> {
        T get();
    }

}
