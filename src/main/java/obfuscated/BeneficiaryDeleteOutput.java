/*
 * XML reply of a beneficiary delete call, kept in an ordered field map that holds the common
 * service output and the beneficiary id. parseElement fills that map from a pull parser positioned
 * on an element. Plain elements keep their text, while CommonServiceOutput is handed to
 * GeneralUtils.parseAndStoreSecond.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BeneficiaryDeleteOutput extends XmlRecord {

  /**
   * Initialization.
   */
  public BeneficiaryDeleteOutput() {
    super();

    rootElement = "BeneficiaryDeleteOutput";
    // A LinkedHashMap keeps the fields in insertion order, and both start as null until they are
    // parsed.
    fields = new LinkedHashMap<String, Object>();
    fields.put("CommonServiceOutput", null);
    fields.put("BeneficiaryId", null);

    // Marks both map entries as required fields.
    requiredFields = new ArrayList<String>(Arrays.asList("CommonServiceOutput", "BeneficiaryId"));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void parseElement(String searchedRootElement, InputStream inputStream,
      XmlPullParser parser) throws IOException, XmlPullParserException {

    // The parser is expected to sit on the element's start tag, and its name decides which path is
    // taken; the check ignores case.
    String foundRootElement = parser.getName();
    if (!foundRootElement.equalsIgnoreCase("CommonServiceOutput")) {
      // Advances until the end tag with the same name, matched exactly. A text event is stored
      // under searchedRootElement only if that key is already in the map, so unknown elements are
      // skipped and the last text wins.
      while ((parser.getEventType() != XmlPullParser.END_TAG) ||
          (!foundRootElement.equals(parser.getName()))) {
        if ((parser.next() == XmlPullParser.TEXT) &&
            (fields.containsKey(searchedRootElement))) {
          fields.put(searchedRootElement, parser.getText());
        }
      }
    } else {
      GeneralUtils.parseAndStoreSecond(inputStream, parser, fields, searchedRootElement);
    }
  }

  public CommonServiceOutput getCommonServiceOutput() {
    // Returns null until CommonServiceOutput has been parsed, and the cast fails if something else
    // was stored under that key.
    return (CommonServiceOutput) fields.get("CommonServiceOutput");
  }
}
