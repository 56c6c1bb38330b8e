// Stand-in for Glide 3's ResourceEncoder, as the copies in obfuscated call it.
package obfuscated;

/**
 * An {@link Encoder} for the value wrapped in a {@link Resource}.
 */
public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
}
