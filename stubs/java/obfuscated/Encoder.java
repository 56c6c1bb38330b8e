// Stand-in for Glide 3's Encoder, as the copies in obfuscated call it.
package obfuscated;

import java.io.OutputStream;

/**
 * Writes data of type T to an output stream, for the disk cache.
 */
public interface Encoder<T> {
    /** Writes the data to the stream and returns whether that succeeded. */
    boolean encode(T data, OutputStream os);

    /** Identifier of this encoder, part of cache keys. */
    String getId();
}
