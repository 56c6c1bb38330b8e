/*
 * Builds a LoadData of type Y for a model of type T at a given size.
 */
package obfuscated;

public interface ModelLoaderFactory<T, Y> {
    LoadData<Y> buildLoader(T model, int width, int height);
}
