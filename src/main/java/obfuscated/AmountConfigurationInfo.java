/*
 * Holds one amount configuration record read from XML into an ordered field map. Description is
 * parsed as a nested DescriptionModel record, and every other child element is stored as raw text.
 * Amount and ErrorCode therefore stay strings until their getters first read them. The getters
 * then hand the string, the map and the key to GeneralUtils for conversion.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AmountConfigurationInfo extends XmlRecord {
    public AmountConfigurationInfo() {
        this.rootElement = "AmountConfiguration";
        this.fields = new LinkedHashMap<>();
        this.fields.put("Amount", null);
        this.fields.put("Currency", null);
        this.fields.put("ErrorCode", null);
        this.fields.put("Index", null);
        this.fields.put("Description", null);
        // Currency and Description are seeded in the map but left out of the required list.
        this.requiredFields = new ArrayList<>(Arrays.asList("Amount", "ErrorCode", "Index"));
    }

    @Override
    public void parseElement(String elementName, InputStream stream, XmlPullParser parser) throws IOException, XmlPullParserException {
        String parserName = parser.getName();
        // The match is case-insensitive, so a tag spelled "description" also takes the
        // nested-record branch.
        if (!parserName.equalsIgnoreCase("Description")) {
            while (true) {
                // Text is read until this
                // element's own end tag. If several text events arrive, the last one wins. Text
                // under unknown names is consumed and dropped.
                if (parser.getEventType() == XmlPullParser.END_TAG && parserName.equals(parser.getName())) {
                    break;
                } else if (parser.next() == XmlPullParser.TEXT) {
                    if (this.fields.containsKey(elementName)) {
                        this.fields.put(elementName, parser.getText());
                    }
                }
            }
        } else {
            XmlRecord r = new DescriptionModel();
            r.rootElement = "Description";
            // The nested parse consumes the whole Description subtree. Only after it returns is
            // the record stored under elementName.
            LinkedHashMap<String, Object> linkedHashMap = this.fields;
            r.parse(stream, parser);
            linkedHashMap.put(elementName, r);
        }
    }

    public Double getAmount() {
        Object l = this.fields.get("Amount");
        // A stored string such as "12.50" goes through conversion. A missing value is null, fails
        // the instanceof test and comes back as null. An already converted value is cast and
        // returned directly.
        if (l instanceof String) {
            String s = (String) l;
            return (Double) GeneralUtils.putDoubleAndParse(s, this.fields, "Amount", s);
        }
        return (Double) l;
    }

    public Integer getErrorCode() {
        Object l = this.fields.get("ErrorCode");
        if (l instanceof String) {
            String s = (String) l;
            return (Integer) GeneralUtils.putIntegerAndParse(s, this.fields, "ErrorCode", s);
        }
        return (Integer) l;
    }
}
