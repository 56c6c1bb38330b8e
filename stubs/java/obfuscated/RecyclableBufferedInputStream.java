// Stand-in for Glide 3's RecyclableBufferedInputStream, as the copies in obfuscated call it.
package obfuscated;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * A buffered stream that reads through a buffer supplied by the caller, so that the buffer can be
 * pooled; it supports mark and reset within the buffer.
 */
public class RecyclableBufferedInputStream extends BufferedInputStream {
    public RecyclableBufferedInputStream(InputStream in, byte[] buffer) {
        super(in, 1);
        this.buf = buffer;
    }
}
