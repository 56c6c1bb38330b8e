package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds three fields in the order given by keys. values keeps the same order because a
 * LinkedHashMap keeps insertion order.
 */
public class ChangeTouchIdPinPositionsInput extends XmlRecord {
  public ChangeTouchIdPinPositionsInput(CommonServiceInput changeTouchIdPinPositions, String aliasId, String csInput) {
    rootElement = "ChangeTouchIdPinPositionsInput";
    fields = new LinkedHashMap<>();
    // Each key is seeded with null first to fix the map order. The later puts replace values
    // without moving keys.
    fields.put("CommonServiceInput", null);
    fields.put("AliasId", (String) null);
    fields.put("ChangePin", (String) null);
    requiredFields = new ArrayList<>(Arrays.asList("CommonServiceInput", "AliasId", "ChangePin"));

    fields.put("CommonServiceInput", changeTouchIdPinPositions);
    fields.put("AliasId", aliasId);
    fields.put("ChangePin", csInput);
  }

  @Override
  public void parseElement(String elName, InputStream in, XmlPullParser parser) throws IOException, XmlPullParserException {
    int type;
    String name;

    name = parser.getName();

    if (name.equalsIgnoreCase("CommonServiceInput")) {
      GeneralUtils.parseAndStoreFirst(in, parser, fields, elName);
    } else {
        // Read until the matching end tag, storing text content under the element name
        while (parser.getEventType() != XmlPullParser.END_TAG || !name.equals(parser.getName())) {
            type = parser.next();

            // Only element names already present in values are stored, so text from other elements
            // is read past and dropped. A later text event overwrites an earlier one.
            if (type == XmlPullParser.TEXT && fields.containsKey(elName)) {
                fields.put(elName, parser.getText());
            }
        }
    }
  }

}
