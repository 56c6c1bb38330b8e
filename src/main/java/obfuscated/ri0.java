/*
 * Declares the contract for messages that report their serialized size, write to an output,
 * convert to hh0, and create builders; the nested a builds and merges them.
 */
package obfuscated;

import java.io.IOException;

public interface ri0 extends si0 {
   zi0<? extends ri0> getParserForType();

   int getSerializedSize();

   a newBuilderForType();

   hh0 toByteString();

   a toBuilder();

   void writeTo(kh0 output) throws IOException;

   interface a extends si0, Cloneable {
      ri0 build();

      ri0 buildPartial();

      a mergeFrom(ri0 message);
   }
}
