/*
 * Builds the XML request record CardTransactionListInput for a page of card transactions. It holds
 * a nested CommonServiceInput plus account, card, date-range, paging, currency and search values.
 * When parsing, the CommonServiceInput element is passed to AppUtils.parseElements with that
 * class. Every other element's text goes through AppUtils.readTextIntoMap into the same field map.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CardTransactionListInput extends XmlRecord {
   public CardTransactionListInput(CommonServiceInput commonServiceInput, Integer accountSequence, String cardNumber, String transactionDateStart, String transactionDateEnd, Short pageNumber, String currency, String pageToken, Short pageSize, String searchText, String movementDateStart, String movementDateEnd) {
      rootElement = "CardTransactionListInput";
      // The null placeholders fix the iteration order of the LinkedHashMap, and later puts of the
      // same key keep that position.
      fields = new LinkedHashMap();
      fields.put("CommonServiceInput", (Object)null);
      fields.put("AccountSequence", (Object)null);
      fields.put("CardNumber", (Object)null);
      fields.put("TransactionDateStart", (Object)null);
      fields.put("TransactionDateEnd", (Object)null);
      fields.put("PageNumber", (Object)null);
      fields.put("Currency", (Object)null);
      fields.put("PageToken", (Object)null);
      fields.put("PageSize", (Object)null);
      fields.put("SearchText", (Object)null);
      // Only these four keys are required; card number, dates, page token, page size and search
      // text are optional.
      requiredFields = new ArrayList(Arrays.asList("CommonServiceInput", "AccountSequence", "PageNumber", "Currency"));
      fields.put("CommonServiceInput", commonServiceInput);
      fields.put("AccountSequence", accountSequence);
      fields.put("CardNumber", cardNumber);
      fields.put("TransactionDateStart", transactionDateStart);
      fields.put("TransactionDateEnd", transactionDateEnd);
      fields.put("PageNumber", pageNumber);
      fields.put("Currency", currency);
      fields.put("PageToken", pageToken);
      fields.put("PageSize", pageSize);
      fields.put("SearchText", searchText);
      // MovementDateStart and MovementDateEnd had no placeholder, so they are added here, after
      // SearchText, at the end of the map's order.
      fields.put("MovementDateStart", movementDateStart);
      fields.put("MovementDateEnd", movementDateEnd);
   }

   @Override
   public void parseElement(String key, InputStream stream, XmlPullParser parser) throws IOException, XmlPullParserException {
      String name = parser.getName();
      // The comparison ignores case, so a lower-case commonserviceinput tag also goes to the
      // nested parser.
      if ("CommonServiceInput".equalsIgnoreCase(name)) {
         AppUtils.parseElements(key, name, CommonServiceInput.class, this.fields, stream, parser);
      } else {
         AppUtils.readTextIntoMap(key, name, this.fields, parser);
      }

   }
}
