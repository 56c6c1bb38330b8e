/*
 * Request record named CardAccountDetailInput holding three required fields, filled by the
 * constructor or read back from XML by parseElement. A CommonServiceInput element is delegated to
 * CommonUtils.parseAndStoreFirst; any other element is read up to its closing tag and its text
 * stored under the current key.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CardAccountDetailInput extends XmlRecord {

   /**
    * Creates a new data input.
    *
    * @param commonServiceInput input
    * @param accountSequence input
    * @param currency input
    */
   public CardAccountDetailInput(final CommonServiceInput commonServiceInput, final Integer accountSequence, final String currency) {
      super();

      // set the event
      rootElement = "CardAccountDetailInput";

      // create fields
      fields = new LinkedHashMap<String, Object>();
      // Placeholders fix the key order of the LinkedHashMap; the later puts replace values without
      // moving keys.
      fields.put("CommonServiceInput", null);
      fields.put("AccountSequence", null);
      fields.put("Currency", null);

      // create list
      requiredFields = new ArrayList<String>(Arrays.asList("CommonServiceInput", "AccountSequence", "Currency"));

      // set values
      fields.put("CommonServiceInput", commonServiceInput);
      fields.put("AccountSequence", accountSequence);
      fields.put("Currency", currency);

   }

   @Override
   public void parseElement(final String current, final InputStream inputStream, final XmlPullParser parser) throws IOException,
         XmlPullParserException {

      // parse
      final String name = parser.getName();

      if (name.equalsIgnoreCase("CommonServiceInput")) {
         CommonUtils.parseAndStoreFirst(inputStream, parser, fields, current);
      }

      else {

         int event = parser.getEventType();

         // Runs until the END_TAG named like the opening element; e.g. for
         // <Currency>EUR</Currency> with current Currency, the TEXT event stores EUR, then the end
         // tag stops the loop.
         while (event != XmlPullParser.END_TAG || !name.equals(parser.getName())) {

            event = parser.next();

            // Text is kept only for keys already in the map, so unknown elements are skipped; if
            // several TEXT events occur, the last one wins.
            if (event == XmlPullParser.TEXT && fields.containsKey(current)) {
               fields.put(current, parser.getText());
            }

         }

      }

   }

}
