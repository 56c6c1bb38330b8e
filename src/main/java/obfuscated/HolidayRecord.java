/*
 * XML record for a "Feriado" element with four text fields, all required. The constructor sets the
 * root name, the ordered field map and the required list. parseElement then stores the text of a
 * child element under its tag.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HolidayRecord extends XmlRecord {

    public HolidayRecord() {
        super();

        rootElement = "Feriado";

        // LinkedHashMap keeps the fields in insertion order.
        fields = new LinkedHashMap<String, Object>();
        fields.put("Data", null);
        fields.put("isTarget", null);
        fields.put("isNacional", null);
        fields.put("isEuro", null);

        requiredFields = new ArrayList<String>(Arrays.asList(
                "Data",
                "isTarget",
                "isNacional",
                "isEuro"));
    }

    @Override
    public void parseElement(String fromTag, InputStream mIn,
                                XmlPullParser parser) throws IOException,
            XmlPullParserException {
        String fromTagUpper = parser.getName();

        // The parser advances until the END_TAG whose name matches the element it started on. Each
        // TEXT event overwrites the field, so the last text wins. If the tag is not a known field,
        // its text is consumed and discarded.
        while (!(parser.getEventType() == XmlPullParser.END_TAG
                && fromTagUpper.equals(parser.getName()))) {
            if (parser.next() == XmlPullParser.TEXT) {
                if (fields.containsKey(fromTag)) {
                    fields.put(fromTag, parser.getText());
                }
            }
        }
    }

}
