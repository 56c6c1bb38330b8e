/*
 * Exposes the constant VALUE, set to 2, and an empty nested Tag interface.
 */
package obfuscated;


public class o60 {
   public static final int VALUE;

   static {
      VALUE = 2;
   }

   public interface Tag {
   }
}
