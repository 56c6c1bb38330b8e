/*
 * Abstract destination for bytes, taking them either from a ByteBuffer or from a slice of an
 * array.
 */
package obfuscated;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class ByteSink {
    public abstract void write(ByteBuffer byteBuffer) throws IOException;

    public abstract void write(byte[] bytes, int offset, int length) throws IOException;
}
