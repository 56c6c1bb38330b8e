// Stand-in for Glide 3's Resource, as the copies in obfuscated call it.
package obfuscated;

/**
 * A loaded resource that can be sized and handed back for reuse.
 *
 * @param <Z> The type of the wrapped value.
 */
public interface Resource<Z> {
    /** Returns the wrapped value. */
    Z get();

    /** Returns the size of the wrapped value in bytes. */
    int getSize();

    /** Releases the wrapped value; the resource must not be used afterwards. */
    void recycle();
}
