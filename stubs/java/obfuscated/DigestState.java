// Stand-in for Apache Harmony's SHA1PRNG_SecureRandomImpl (with SHA1Impl.computeHash), the old
// Android "Crypto" provider's SHA1PRNG, as StringUtils' legacy key derivation calls it after seeding
// it inline. No served library carries it any more, so this is a plain re-implementation of it.
package obfuscated;

/**
 * The SHA1PRNG state: words holds the 16-word SHA-1 frame, the W expansion, the buffered byte
 * count (index 81) and the five hash words (82..86); savedWords the copy of the hash words and an
 * extra frame. After setSeed (state 1) generateBytes pads the seed frame and then hashes the frame
 * with a running 64-bit counter to produce each block of 20 bytes.
 */
public class DigestState {

    private static final int BYTES_OFFSET = 81;
    private static final int HASH_OFFSET = 82;
    private static final int DIGEST_LENGTH = 20;
    private static final int HASHBYTES_TO_USE = 20;
    private static final int FRAME_LENGTH = 16;
    private static final int HASHCOPY_OFFSET = 0;
    private static final int EXTRAFRAME_OFFSET = 5;
    private static final int FRAME_OFFSET = 21;
    private static final int MAX_BYTES = 48;
    private static final int SET_SEED = 1;
    private static final int NEXT_BYTES = 2;

    private static final int[] END_FLAGS = {0x80000000, 0x800000, 0x8000, 0x80};
    private static final int[] RIGHT1 = {0, 40, 48, 56};
    private static final int[] RIGHT2 = {0, 8, 16, 24};
    private static final int[] LEFT = {0, 24, 16, 8};
    private static final int[] MASK = {0xFFFFFFFF, 0x00FFFFFF, 0x0000FFFF, 0x000000FF};

    /** Frame, expansion, buffered byte count and hash words. */
    public int[] words = new int[HASH_OFFSET + EXTRAFRAME_OFFSET];
    /** Copy of the hash words after seeding, and an extra frame for long seeds. */
    public int[] savedWords = new int[2 * FRAME_LENGTH + EXTRAFRAME_OFFSET];
    /** 0 unseeded, 1 seed set, 2 bytes generated. */
    public int state;
    /** Number of seed bytes. */
    public long byteCount;

    private final byte[] nextBytes = new byte[DIGEST_LENGTH];
    private int nextBIndex = HASHBYTES_TO_USE;
    private long counter;

    public DigestState() {
        words[HASH_OFFSET] = 0x67452301;
        words[HASH_OFFSET + 1] = 0xEFCDAB89;
        words[HASH_OFFSET + 2] = 0x98BADCFE;
        words[HASH_OFFSET + 3] = 0x10325476;
        words[HASH_OFFSET + 4] = 0xC3D2E1F0;
    }

    /**
     * One SHA-1 compression of the 16-word frame in w[0..15] into the hash words w[82..86].
     */
    public static void processBlock(int[] w) {
        int a = w[HASH_OFFSET];
        int b = w[HASH_OFFSET + 1];
        int c = w[HASH_OFFSET + 2];
        int d = w[HASH_OFFSET + 3];
        int e = w[HASH_OFFSET + 4];
        int temp;
        for (int t = 16; t < 80; t++) {
            temp = w[t - 3] ^ w[t - 8] ^ w[t - 14] ^ w[t - 16];
            w[t] = (temp << 1) | (temp >>> 31);
        }
        for (int t = 0; t < 20; t++) {
            temp = ((a << 5) | (a >>> 27)) + ((b & c) | ((~b) & d)) + (e + w[t] + 0x5A827999);
            e = d; d = c; c = (b << 30) | (b >>> 2); b = a; a = temp;
        }
        for (int t = 20; t < 40; t++) {
            temp = ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + (e + w[t] + 0x6ED9EBA1);
            e = d; d = c; c = (b << 30) | (b >>> 2); b = a; a = temp;
        }
        for (int t = 40; t < 60; t++) {
            temp = ((a << 5) | (a >>> 27)) + ((b & c) | (b & d) | (c & d)) + (e + w[t] + 0x8F1BBCDC);
            e = d; d = c; c = (b << 30) | (b >>> 2); b = a; a = temp;
        }
        for (int t = 60; t < 80; t++) {
            temp = ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + (e + w[t] + 0xCA62C1D6);
            e = d; d = c; c = (b << 30) | (b >>> 2); b = a; a = temp;
        }
        w[HASH_OFFSET] += a;
        w[HASH_OFFSET + 1] += b;
        w[HASH_OFFSET + 2] += c;
        w[HASH_OFFSET + 3] += d;
        w[HASH_OFFSET + 4] += e;
    }

    /**
     * Fills bytes from the seeded state (SHA1PRNG engineNextBytes). The state must have been
     * seeded; an unseeded state is not supported here.
     */
    public synchronized void generateBytes(byte[] bytes) {
        int i;
        int n;
        // The shift is ">> (3 - 1)", as in the original implementation.
        int lastWord = words[BYTES_OFFSET] == 0 ? 0 : (words[BYTES_OFFSET] + 7) >> 3 - 1;
        if (state == SET_SEED) {
            System.arraycopy(words, HASH_OFFSET, savedWords, HASHCOPY_OFFSET, EXTRAFRAME_OFFSET);
            for (i = lastWord + 3; i < FRAME_LENGTH + 2; i++) {
                words[i] = 0;
            }
            long bits = (byteCount << 3) + 64;
            if (words[BYTES_OFFSET] < MAX_BYTES) {
                words[14] = (int) (bits >>> 32);
                words[15] = (int) (bits & 0xFFFFFFFF);
            } else {
                savedWords[EXTRAFRAME_OFFSET + 14] = (int) (bits >>> 32);
                savedWords[EXTRAFRAME_OFFSET + 15] = (int) (bits & 0xFFFFFFFF);
            }
            nextBIndex = HASHBYTES_TO_USE;
        }
        state = NEXT_BYTES;
        if (bytes.length == 0) {
            return;
        }
        int nextByteToReturn = 0;
        n = (HASHBYTES_TO_USE - nextBIndex) < (bytes.length - nextByteToReturn)
                ? HASHBYTES_TO_USE - nextBIndex : bytes.length - nextByteToReturn;
        if (n > 0) {
            System.arraycopy(nextBytes, nextBIndex, bytes, nextByteToReturn, n);
            nextBIndex += n;
            nextByteToReturn += n;
        }
        if (nextByteToReturn >= bytes.length) {
            return;
        }
        n = words[BYTES_OFFSET] & 0x03;
        for (;;) {
            if (n == 0) {
                words[lastWord] = (int) (counter >>> 32);
                words[lastWord + 1] = (int) (counter & 0xFFFFFFFF);
                words[lastWord + 2] = END_FLAGS[0];
            } else {
                words[lastWord] |= (int) ((counter >>> RIGHT1[n]) & MASK[n]);
                words[lastWord + 1] = (int) ((counter >>> RIGHT2[n]) & 0xFFFFFFFF);
                words[lastWord + 2] = (int) ((counter << LEFT[n]) | END_FLAGS[n]);
            }
            if (words[BYTES_OFFSET] > MAX_BYTES) {
                savedWords[EXTRAFRAME_OFFSET] = words[FRAME_LENGTH];
                savedWords[EXTRAFRAME_OFFSET + 1] = words[FRAME_LENGTH + 1];
            }
            processBlock(words);
            if (words[BYTES_OFFSET] > MAX_BYTES) {
                System.arraycopy(words, 0, savedWords, FRAME_OFFSET, FRAME_LENGTH);
                System.arraycopy(savedWords, EXTRAFRAME_OFFSET, words, 0, FRAME_LENGTH);
                processBlock(words);
                System.arraycopy(savedWords, FRAME_OFFSET, words, 0, FRAME_LENGTH);
            }
            counter++;
            int j = 0;
            for (i = 0; i < EXTRAFRAME_OFFSET; i++) {
                int k = words[HASH_OFFSET + i];
                nextBytes[j] = (byte) (k >>> 24);
                nextBytes[j + 1] = (byte) (k >>> 16);
                nextBytes[j + 2] = (byte) (k >>> 8);
                nextBytes[j + 3] = (byte) k;
                j += 4;
            }
            nextBIndex = 0;
            j = HASHBYTES_TO_USE < (bytes.length - nextByteToReturn) ? HASHBYTES_TO_USE : bytes.length - nextByteToReturn;
            if (j > 0) {
                System.arraycopy(nextBytes, 0, bytes, nextByteToReturn, j);
                nextByteToReturn += j;
                nextBIndex += j;
            }
            if (nextByteToReturn >= bytes.length) {
                break;
            }
        }
    }
}
