/*
 * Holds a payment simulation reply under the root element PaymentSimulationOutput: four preset
 * keys, all required, filled as parseElement reads each child element, with CommonServiceOutput
 * sent to its own parser and every other element stored as text.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PaymentSimulationOutput2 extends BaseServiceOutput {


   public PaymentSimulationOutput2() {
      super(null);
      this.rootElement = "PaymentSimulationOutput";
      this.fields.put("EntityName", null);
      this.fields.put("Amount", null);
      this.fields.put("Currency", null);
      this.fields.put("TransactionCorrelationId", null);
      this.requiredFields.add("EntityName");
      this.requiredFields.add("Amount");
      this.requiredFields.add("Currency");
      this.requiredFields.add("TransactionCorrelationId");
   }

   @Override
   public void parseElement(String tag, InputStream stream, XmlPullParser parser) throws IOException, XmlPullParserException {
      String name = parser.getName();
      // The constant is on the left, so a null element name gives false here rather than an
      // exception.
      if("CommonServiceOutput".equalsIgnoreCase(name)) {

         GeneralUtils.parseAndStoreSecond(stream, parser, this.fields, tag);

      } else {

         AppUtils.readTextIntoMap(tag, name, this.fields, parser);

      }
   }

   public String getTransactionCorrelationId() {
      return (String)this.fields.get("TransactionCorrelationId");
   }



}
