package obfuscated;

import java.io.Closeable;

/**
 * A resource that must be closed after use.
 *
 */
public interface CloseableResource extends Closeable
{
    // No methods - just marker interface.
}
