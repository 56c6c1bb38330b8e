/*
 * Builds the output prefix for a key entry from its prefix-type ordinal: either a 5-byte prefix
 * made of a marker byte and the int from h(), or no prefix at all.
 */
package obfuscated;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public final class OutputPrefixUtil {
   public static final byte[] EMPTY_PREFIX = new byte[0];

   public static byte[] toPrefixBytes(ob0.c keyEntry)
      throws GeneralSecurityException {
      // Selects the prefix by the ordinal of the key's output prefix type
      switch (keyEntry.i().ordinal()) {
         case 2:
         case 4:
            // ByteBuffer writes big-endian by default, so h() = 258 yields the bytes 0, 0, 0, 1,
            // 2.
            return ByteBuffer.allocate(5).put((byte)0).putInt(keyEntry.h()).array();
         case 3:
            return EMPTY_PREFIX;
         case 1:
            return ByteBuffer.allocate(5).put((byte)1).putInt(keyEntry.h()).array();
         default:
            throw new GeneralSecurityException("unknown output prefix type");
      }
   }
}
