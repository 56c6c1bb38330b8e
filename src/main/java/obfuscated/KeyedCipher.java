/*
 * A BaseCipher whose createContext hands back a new XChaCha20Engine built from the given key and
 * counter.
 */
package obfuscated;

import java.security.InvalidKeyException;

public final class KeyedCipher extends BaseCipher {
   public KeyedCipher(byte[] key) throws InvalidKeyException {
      super(key);
   }

   @Override
   public CipherContext createContext(byte[] key, int counter) throws InvalidKeyException {
      return new XChaCha20Engine(key, counter);
   }
}
