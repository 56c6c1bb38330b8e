/*
 * Regroups a string into runs of groupSize characters joined by separator. It first strips
 * existing separators, so formatting an already formatted value gives the same result.
 */
package obfuscated;

public class SeparatorFormatter {
   public final int groupSize;
   public final char separator;

   public SeparatorFormatter(int groupSize, char separator) {
      this.groupSize = groupSize;
      this.separator = separator;
   }

   public String insertSeparators(String value) {
      value = this.removeSeparators(value);
      StringBuilder builder = new StringBuilder();

      for(int i = 0; i < value.length(); ++i) {
         // Example: groupSize 4, ' ' and "12345678" give "1234 5678"; no separator is added before
         // the first character or after the last. groupSize must be positive.
         if(i > 0 && i % this.groupSize == 0) {
            builder.append(this.separator);
         }

         builder.append(value.charAt(i));
      }

      return builder.toString();
   }

   public String removeSeparators(String value) {
      return value.replace(GeneralUtils.newBuilder("").append(this.separator).toString(), "");
   }
}
