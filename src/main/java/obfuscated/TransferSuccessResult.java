/*
 * Response record rooted at DomesticTransferSimulationOutput that adds three fields to
 * PukResponse, two of them required. parseElement hands a CommonServiceOutput element to
 * CommonUtils.parseAndStoreSecond and reads any other element as text into the map.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Domestic transfer simulation output.
 */
public class TransferSuccessResult extends PukResponse {

   /**
    * Constructor
    */
   public TransferSuccessResult() {
      super(null);

      // set event
      rootElement = "DomesticTransferSimulationOutput";

      // add fields
      fields.put("TransferReference", null);
      // TotComissoes is added but not required.
      fields.put("TotComissoes", null);
      fields.put("TransactionCorrelationId", null);

      // add list fields
      requiredFields.add("TransferReference");
      requiredFields.add("TransactionCorrelationId");

   }

   @Override
   public void parseElement(final String current, final InputStream inputStream, final XmlPullParser parser) throws IOException,
         XmlPullParserException {

      // get element
      final String name = parser.getName();

      // parse
      if ("CommonServiceOutput".equalsIgnoreCase(name)) {
         // Matched case-insensitively, so the element is delegated whatever its letter case.
         CommonUtils.parseAndStoreSecond(inputStream, parser, fields, current);
      }

      else {
         AccountUtils.readTextIntoMap(current, name, fields, parser);
      }

   }

   /**
    * @return the transaction correlation identifier
    */
   public String getTransactionCorrelationId(){
      // Returns null if no value has been stored.
      return (String)fields.get("TransactionCorrelationId");
   }

}
