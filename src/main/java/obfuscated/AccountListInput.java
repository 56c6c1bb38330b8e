/*
 * Builds an XML request record with root element AccountListInput and two required fields: a
 * nested CommonServiceInput and an AccountType string. The constructor sets up the ordered field
 * map and then writes the given values into it. When parsing, parseElement receives the parser
 * positioned on a start tag. A CommonServiceInput element is handed to
 * GeneralUtils.parseAndStoreFirst, and any other element is read up to its matching end tag.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AccountListInput extends XmlRecord {
   public AccountListInput(CommonServiceInput commonServiceInput, String accountType) {
      rootElement = "AccountListInput";
      // Both keys are first put with null so the LinkedHashMap fixes their order. The later puts
      // of the same keys keep those positions.
      fields = new LinkedHashMap();
      fields.put("CommonServiceInput", (Object)null);
      fields.put("AccountType", (Object)null);
      requiredFields = new ArrayList(Arrays.asList("CommonServiceInput", "AccountType"));
      fields.put("CommonServiceInput", commonServiceInput);
      fields.put("AccountType", accountType);
   }

   @Override
   public void parseElement(String key, InputStream stream, XmlPullParser parser) throws IOException, XmlPullParserException {
      String name = parser.getName();
      // This tag match ignores case, but the end-tag check in the loop below compares names
      // exactly.
      if (name.equalsIgnoreCase("CommonServiceInput")) {
         GeneralUtils.parseAndStoreFirst(stream, parser, this.fields, key);
      } else {
         // This reads until the matching end tag, storing text
         // only for keys already in fields, so the last text wins.
         while(parser.getEventType() != XmlPullParser.END_TAG || !name.equals(parser.getName())) {
            if (parser.next() == XmlPullParser.TEXT && this.fields.containsKey(key)) {
               this.fields.put(key, parser.getText());
            }
         }
      }

   }
}
