/*
 * Passes the byte array to rf0 and implements a(byte[], int) by building an of0 from its
 * arguments.
 */
package obfuscated;

import java.security.InvalidKeyException;

public final class KeyFactory2 extends rf0 {
    public KeyFactory2(byte[] terms) throws InvalidKeyException {
        super(terms);
    }

    @Override
    public pf0 a(byte[] terms, int len) throws InvalidKeyException {
        return new of0(terms, len);
    }
}
