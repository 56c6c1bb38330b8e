/*
 * Presents a set of Aead primitives as a single Aead. Encryption always uses the primary entry and
 * puts its identifier in front of the ciphertext. Decryption first tries the keys whose identifier
 * matches the first five bytes, then falls back to the entries returned by getPrimaryEntries,
 * trying each one on the whole input.
 */
package obfuscated;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.logging.Logger;

public class AeadWrapper2 implements PrimitiveWrapper {
    public static final Logger logger = Logger.getLogger(AeadWrapper2.class.getName());
    
    public static class WrappedAead implements Aead {
        public final PrimitiveSet<Aead> primitives;
        
        public WrappedAead(PrimitiveSet<Aead> primitiveSet) {
            primitives = primitiveSet;
        }
        
        @Override
        public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
            // The first 5 bytes identify the key that produced the ciphertext
            if (ciphertext.length > 5) {
                // For example, an input of 5+n bytes is split into a 5-byte prefix and the n-byte
                // body. Only the body is passed to the matching keys, and a key that fails is
                // logged before the next one is tried.
                byte[] prefix = Arrays.copyOfRange(ciphertext, 0, 5);
                byte[] ciphertextNoPrefix = Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
                Iterator<PrimitiveSet.Entry<Aead>> iterator = primitives.getEntriesByPrefix(prefix).iterator();
                while (iterator.hasNext()) {
                    PrimitiveSet.Entry<Aead> entry = iterator.next();
                    try {
                        return entry.primitive.decrypt(ciphertextNoPrefix, associatedData);
                    } catch (GeneralSecurityException e) {
                        logger.info(GeneralUtils.newBuilder("ciphertext prefix matches a key, but cannot decrypt: ").append(e.toString()).toString());
                    }
                }
            }
            // This fallback also covers inputs of five bytes or fewer. Here the full ciphertext is
            // tried against each entry, and the error is raised only when all of them fail.
            Iterator<PrimitiveSet.Entry<Aead>> rawIterator = primitives.getPrimaryEntries().iterator();
            while (true) {
                if (rawIterator.hasNext()) {
                    PrimitiveSet.Entry<Aead> entry = rawIterator.next();
                    try {
                        return entry.primitive.decrypt(ciphertext, associatedData);
                    } catch (GeneralSecurityException e) {}
                } else {
                    throw new GeneralSecurityException("decryption failed");
                }
            }
        }
        
        @Override
        public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
            // The output is the primary entry's identifier followed by its ciphertext, which is
            // the layout the prefix lookup in decrypt expects.
            return AppUtils.concatArrays(new byte[][]{primitives.primaryEntry.getIdentifier(), ((Aead) primitives.primaryEntry.primitive).encrypt(plaintext, associatedData)});
        }
    }
    
    @Override
    public Class<Aead> getInputPrimitiveClass() {
        return Aead.class;
    }
    
    @Override
    public Class<Aead> getPrimitiveClass() {
        return Aead.class;
    }
    
    @Override
    public Object wrap(PrimitiveSet primitiveSet) {
        return new WrappedAead(primitiveSet);
    }
}
