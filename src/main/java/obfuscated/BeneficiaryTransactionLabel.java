/*
 * XML record for a beneficiary transaction label with four required fields: id, version, sequence
 * and value. Parsing stores raw element text. getLabelId converts that text to a Short when first
 * called and caches it in the map. The four-argument constructor reuses the empty one to set up
 * the map, then stores typed values.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BeneficiaryTransactionLabel extends XmlRecord{
    public BeneficiaryTransactionLabel() {
        rootElement = "BeneficiaryTransactionLabel";
        fields = new LinkedHashMap<String, Object>();
        fields.put("LabelId", null);
        fields.put("LabelVersion", null);
        fields.put("LabelSequence", null);
        fields.put("LabelValue", null);
        requiredFields = new ArrayList<String>(Arrays.asList(
                "LabelId", "LabelVersion", "LabelSequence", "LabelValue"));
    }

    @Override
    public void parseElement(String key, InputStream in, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        String name = parser.getName();
        // Reads until the end tag that matches this element. The last TEXT event wins, and names
        // not in the map are ignored.
        while (parser.getEventType() != XmlPullParser.END_TAG || !name.equals(parser.getName())) {
            if (parser.next() == XmlPullParser.TEXT && fields.containsKey(key)) {
                fields.put(key, parser.getText());
            }
        }
    }

    public Short getLabelId() {
        Object obj = fields.get("LabelId");
        // Parsed text such as "12" becomes Short 12 and is written back, so later calls take the
        // cast branch. Non-numeric text makes Short.valueOf throw NumberFormatException.
        if(obj instanceof String) {
            String  temp = (String) obj;
            Short result = Short.valueOf(temp);
            fields.put("LabelId", result);
            return result;
        } else {
            return (Short) obj;
        }
    }

    public String getLabelValue() {
        return (String) fields.get("LabelValue");
    }

    public BeneficiaryTransactionLabel(Short id, Short version, Short label_sequence, String value) {
        // Must run first so the map and the required list exist before the puts below.
        this();
        fields.put("LabelId", id);
        fields.put("LabelVersion", version);
        fields.put("LabelSequence", label_sequence);
        fields.put("LabelValue", value);
    }
}
