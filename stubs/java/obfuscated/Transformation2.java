// Stand-in for Glide 3's Transformation, as the copies in obfuscated call it.
package obfuscated;

/**
 * Transforms a resource, for example by cropping it, to the requested size.
 */
public interface Transformation2<T> {
    /** Returns the transformed resource, or the given one when nothing changes. */
    Resource<T> transform(Resource<T> resource, int outWidth, int outHeight);

    /** Identifier of this transformation, part of cache keys. */
    String getId();
}
