/*
 * Request record for one account's details, keyed by account sequence and currency, whose three
 * fields are all required. parseElement hands a nested CommonServiceInput to GeneralUtils and
 * reads any other element's text directly.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DDAAccountDetailInput
  extends XmlRecord
{
  public DDAAccountDetailInput(CommonServiceInput commonServiceInput, Integer accountSequence, String currency)
  {
    this.rootElement = "DDAAccountDetailInput";
    this.fields = new LinkedHashMap<>();
    this.fields.put("CommonServiceInput", null);
    this.fields.put("AccountSequence", null);
    this.fields.put("Currency", null);
    this.requiredFields = new ArrayList<>(Arrays.asList(new String[] { "CommonServiceInput", "AccountSequence", "Currency" }));
    this.fields.put("CommonServiceInput", commonServiceInput);
    this.fields.put("AccountSequence", accountSequence);
    this.fields.put("Currency", currency);
  }
  
  @Override
  public void parseElement(String key, InputStream stream, XmlPullParser parser)
    throws IOException, XmlPullParserException
  {
    String name = parser.getName();
    if (!name.equalsIgnoreCase("CommonServiceInput"))
    {
      // Reads up to the end tag with the same name, matched case-sensitively. For Currency with
      // text "EUR", next gives TEXT, "EUR" is stored, then next gives END_TAG and the loop stops.
      while ((parser.getEventType() != XmlPullParser.END_TAG) || (!name.equals(parser.getName())))
      {
        // Text is kept only if the key already exists in fields, and a later text event overwrites
        // an earlier one.
        if ((parser.next() == XmlPullParser.TEXT) && (this.fields.containsKey(key))) {
          this.fields.put(key, parser.getText());
        }
      }
      return;
    }
    GeneralUtils.parseAndStoreFirst(stream, parser, this.fields, key);
  }
}
