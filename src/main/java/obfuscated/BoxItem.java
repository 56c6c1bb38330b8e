/*
 * Reads one box item from XML. Name and Value are kept as text, and BoxItemDetails becomes an
 * array of nested BoxItemDetail records. All three keys are required, and the getters cast stored
 * values without any conversion.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BoxItem extends XmlRecord {
    public BoxItem() {
        this.rootElement = "BoxItem";
        this.fields = new LinkedHashMap<>();
        this.fields.put("Name", null);
        this.fields.put("Value", null);
        this.fields.put("BoxItemDetails", null);
        this.requiredFields = new ArrayList<>(Arrays.asList("Name", "Value", "BoxItemDetails"));
    }

    @Override
    public void parseElement(String elementName, InputStream stream, XmlPullParser parser) throws IOException, XmlPullParserException {
        String parserName = parser.getName();
        // The match is case-insensitive, as in the other records.
        if (!parserName.equalsIgnoreCase("BoxItemDetails")) {
            while (true) {
                if (parser.getEventType() == XmlPullParser.END_TAG && parserName.equals(parser.getName())) {
                    break;
                } else if (parser.next() == XmlPullParser.TEXT) {
                    if (this.fields.containsKey(elementName)) {
                        this.fields.put(elementName, parser.getText());
                    }
                }
            }
        } else {
            ArrayList<BoxItemDetail> BoxItemDetails = new ArrayList<>();
            // When xsi:nil is "true" (Boolean.valueOf ignores case), nothing is stored and the
            // field stays null. Any other value, or no attribute at all, reads the children.
            String isNil = parser.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
            if (isNil == null || !Boolean.valueOf(isNil).booleanValue()) {
                // This steps past the start tag, so the loop begins at the first child or at this
                // element's own end tag.
                parser.next();
                while (true) {
                    // Each event other than this element's closing tag starts a new BoxItemDetail
                    // parse. next() then moves past where that parse stopped.
                    if (parser.getEventType() != XmlPullParser.END_TAG || !parserName.equals(parser.getName())) {
                        XmlRecord r = new BoxItemDetail();
                        r.parse(stream, parser);
                        BoxItemDetails.add((BoxItemDetail) r);
                        parser.next();
                    } else {
                        // An element with no children yields an empty array, not null. Two detail
                        // children yield an array of length 2.
                        this.fields.put(elementName, BoxItemDetails.toArray(new BoxItemDetail[BoxItemDetails.size()]));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns null when the element never appeared or was nil.
     */
    public BoxItemDetail[] getBoxItemDetails() {
        return (BoxItemDetail[]) this.fields.get("BoxItemDetails");
    }

    public String getName() {
        return (String) this.fields.get("Name");
    }

    public String getValue() {
        return (String) this.fields.get("Value");
    }
}
