/*
 * Models a paged card-transaction reply. parseElement hands the common output block to the shared
 * helper, parses Transactions into CardTransaction records and reads any other element as text
 * into the fields map. NextPageToken is declared but left out of the required list.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CardTransactionListOutput extends XmlRecord {

  public CardTransactionListOutput() {
    
    rootElement = "CardTransactionListOutput";

    // A LinkedHashMap keeps the fields in the order they are declared here.
    fields = new LinkedHashMap<String, Object>();
    
    fields.put("CommonServiceOutput", null);
    fields.put("TotalPages", null);
    fields.put("Transactions", null);
    fields.put("AccountSequence", null);
    fields.put("NextPageToken", null);
  
    requiredFields = new ArrayList<String>( Arrays.asList("CommonServiceOutput", "TotalPages", "Transactions", "AccountSequence"));
  }

  @Override
  public void parseElement(String prefix, InputStream inStr, XmlPullParser parser ) throws IOException, XmlPullParserException {
    
    String currentElement = parser.getName();

    if ( "CommonServiceOutput".equalsIgnoreCase(currentElement)) {
      GeneralUtils.parseAndStoreSecond(inStr, parser, fields, prefix);
    } else if ("Transactions".equalsIgnoreCase(currentElement)) {
      AppUtils.parseElements( prefix, currentElement, CardTransaction.class, fields, inStr, parser);
    } else {
      AppUtils.readTextIntoMap(prefix, currentElement, fields, parser);
    }
  }
  
}
