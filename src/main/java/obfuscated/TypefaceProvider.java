/*
 * Interface that extends BaseContract and adds no methods.
 */
package obfuscated;

public interface TypefaceProvider extends BaseContract {
}
