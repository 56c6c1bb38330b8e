/*
 * Sets up ChaCha20 state using a 96-bit nonce and a 32-bit block counter.
 */
package obfuscated;

import java.security.InvalidKeyException;

public class ChaCha20Cipher extends ChaChaCore
{
  public ChaCha20Cipher(byte[] key, int counter) throws InvalidKeyException
  {
    super(key, counter);
  }

  @Override
  public int[] createInitialState(int[] nonce, int initialCounter)
  {
    if (nonce.length != 3) // 96 bits
    {
      throw new IllegalArgumentException(String.format("ChaCha20 uses 96-bit nonces, but got a %d-bit nonce", nonce.length * 32));
    }

    int[] state = new int[16]; // 16*4=64 bytes block

    ChaChaCore.initState(state, key);
    state[12] = initialCounter;
    System.arraycopy(nonce, 0, state, 13, nonce.length);
    return state;
  }

  @Override
  public int getNonceSize()
  {
    return 12;
  }
}
