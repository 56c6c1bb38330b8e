/*
 * Copies an InputStream into an OutputStream through a buffer borrowed from a shared pool. It
 * returns true only when the input reports end of stream; an IOException yields false. The buffer
 * is returned to the pool on every path, and neither stream is closed here.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamEncoder implements Encoder {
    @Override
    public boolean encode(Object data, OutputStream out) {
        // A non-InputStream argument throws a ClassCastException before any buffer is acquired, so
        // nothing needs releasing in that case.
        InputStream in = (InputStream) data;
        byte[] buffer = ByteArrayPool.INSTANCE.acquire();
        boolean success = false;

        try {
            while(true) {
                int read = in.read(buffer);
                if (read != -1) {
                    out.write(buffer, 0, read);
                } else {
                    success = true;
                    break;
                }
            }
        } catch (IOException e) {
            // a failed read or write is reported as false
        } finally {
            ByteArrayPool.INSTANCE.release(buffer);
        }

        return success;
    }

    @Override
    public String getId() {
        return "";
    }
}
