/*
 * Contract for turning an input byte array and a size into output bytes, which may fail with a
 * security exception.
 */
package obfuscated;

import java.security.GeneralSecurityException;

public interface ByteTransformer {
    byte[] transform(byte[] input, int size) throws GeneralSecurityException;
}
