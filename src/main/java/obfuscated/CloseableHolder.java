/*
 * Closing goes to the request handler's resource, so any subclass must be a ServiceComponent or
 * close throws ClassCastException.
 */
package obfuscated;

import java.io.Closeable;
import java.io.IOException;

public abstract class CloseableHolder implements Closeable {
    public interface Tag {
    }

    @Override
    public void close() throws IOException {
        ((CloseableResource) ((ServiceComponent) this).requestHandler.get()).close();
    }
}
