// Stand-in for Glide 3's GenericLoaderFactory, as the copies in obfuscated call it.
package obfuscated;

/**
 * Builds model loaders for a model class and a data class, from which the loader factories build
 * the loaders that they wrap.
 */
public class MultiModelLoaderFactory {
    /**
     * Returns the loader for the two classes, or null when there is none. This stand-in holds no
     * registered loader factories (the app's images are loaded by the served Glide, see
     * {@link RequestBuilder#into}), so it has none to offer.
     */
    public <T, Y> ModelLoaderFactory<T, Y> buildModelLoader(Class<T> modelClass, Class<Y> resourceClass) {
        return null;
    }
}
