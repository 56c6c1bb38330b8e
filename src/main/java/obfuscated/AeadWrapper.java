/*
 * Combines a PrimitiveSet of keys into one SymmetricCipher. Encryption always uses the primary
 * entry and prepends its identifier to the ciphertext. Decryption treats the first five bytes as a
 * key prefix and tries each entry with that prefix on the remaining bytes. If that fails, it tries
 * the entries from getPrimaryEntries on the whole, unsplit ciphertext.
 */
package obfuscated;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.logging.Logger;

public class AeadWrapper implements PrimitiveWrapper
{
  public static final Logger logger = Logger.getLogger(AeadWrapper.class.getName());
  
  public AeadWrapper() {}
  
  @Override
  public Object wrap(PrimitiveSet primitiveSet)
  {
    return new PrefixedAead(primitiveSet);
  }
  
  @Override
  public Class<SymmetricCipher> getInputPrimitiveClass()
  {
    return SymmetricCipher.class;
  }
  
  @Override
  public Class<SymmetricCipher> getPrimitiveClass()
  {
    return SymmetricCipher.class;
  }
  
  public static class PrefixedAead
    implements SymmetricCipher
  {
    public PrimitiveSet<SymmetricCipher> primitiveSet;
    
    public PrefixedAead(PrimitiveSet<SymmetricCipher> primitiveSet)
    {
      this.primitiveSet = primitiveSet;
    }
    
    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData)
      throws GeneralSecurityException
    {
      // The output is the identifier bytes followed by the inner ciphertext; for example, a 5-byte
      // identifier and a 40-byte inner ciphertext give 45 bytes.
      return AppUtils.concatArrays(new byte[][] { primitiveSet.primaryEntry.getIdentifier(), ((SymmetricCipher)primitiveSet.primaryEntry.primitive).encrypt(plaintext, associatedData) });
    }
    
    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData)
      throws GeneralSecurityException
    {
      // The first five bytes select the candidate keys by prefix.
      if (ciphertext.length > 5)
      {
        // Only ciphertexts longer than 5 bytes are split; an input of exactly 5 bytes or fewer
        // goes straight to the fallback loop.
        byte[] prefix = Arrays.copyOfRange(ciphertext, 0, 5);
        byte[] payload = Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
        for (PrimitiveSet.Entry<SymmetricCipher> entry : primitiveSet.getEntriesByPrefix(prefix))
        {
          try
          {
            // The first entry that decrypts wins; a failure is logged and the next candidate is
            // tried.
            return entry.primitive.decrypt(payload, associatedData);
          }
          catch (GeneralSecurityException e)
          {
            AeadWrapper.logger.info("ciphertext prefix matches a key, but cannot decrypt: " + e.toString());
          }
        }
      }
      // Reached when nothing matched the prefix or every prefixed key failed; here the full
      // ciphertext, prefix included, is passed on.
      for (PrimitiveSet.Entry<SymmetricCipher> entry : primitiveSet.getPrimaryEntries())
      {
        try
        {
          return entry.primitive.decrypt(ciphertext, associatedData);
        }
        catch (GeneralSecurityException e) {}
      }
      // Thrown only after every candidate in both loops has failed.
      throw new GeneralSecurityException("decryption failed");
    }
  }
}
