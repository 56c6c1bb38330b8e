// Stand-in for Tink's ChaCha20Base, the key and state setup of the ChaCha20 ciphers, as ChaCha20Cipher
// and XChaCha20Engine extend it. Tink's own class is not public, so this is a plain stand-in.
package obfuscated;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.security.InvalidKeyException;

public abstract class ChaChaCore extends CipherContext {
    /** The constant "expand 32-byte k" as four little-endian words. */
    private static final int[] SIGMA = toIntArray(new byte[] {
            'e', 'x', 'p', 'a', 'n', 'd', ' ', '3', '2', '-', 'b', 'y', 't', 'e', ' ', 'k'});

    public final int[] key;
    public final int initialCounter;

    public ChaChaCore(byte[] key, int initialCounter) throws InvalidKeyException {
        if (key.length != 32) {
            throw new InvalidKeyException("The key length in bytes must be 32.");
        }
        this.key = toIntArray(key);
        this.initialCounter = initialCounter;
    }

    /** The initial state of a block for the nonce (as words) and the block counter. */
    public abstract int[] createInitialState(int[] nonce, int counter);

    /** The nonce size in bytes. */
    public abstract int getNonceSize();

    /** Puts the constant in words 0 to 3 and the key in words 4 to 11 of the state. */
    public static void initState(int[] state, int[] key) {
        System.arraycopy(SIGMA, 0, state, 0, SIGMA.length);
        System.arraycopy(key, 0, state, SIGMA.length, 8);
    }

    static int[] toIntArray(byte[] input) {
        IntBuffer intBuffer = ByteBuffer.wrap(input).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
        int[] ret = new int[intBuffer.remaining()];
        intBuffer.get(ret);
        return ret;
    }
}
