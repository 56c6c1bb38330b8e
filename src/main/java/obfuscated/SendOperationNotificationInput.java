/*
 * Request record with a common service input, an operation id, a message type and an array of
 * target addresses. EvidenceType and Destination have keys, but they are neither required nor
 * given values. It extends XmlRecord directly, so it builds its own ordered field map and required
 * list. parseElement sends the CommonServiceInput child to GeneralUtils.parseAndStoreSecond and
 * walks TargetAddresses itself to collect its string items into an array. For any other child it
 * copies the text into the map.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SendOperationNotificationInput extends XmlRecord {

    public SendOperationNotificationInput(CommonServiceInput commonServiceInput, Integer operationId,
            String messageType, String[] targetAddresses) {
        super.rootElement = "SendOperationNotificationInput";
        super.fields = new LinkedHashMap<>();
        super.fields.put("CommonServiceInput", null);
        super.fields.put("OperationId", null);
        super.fields.put("MessageType", null);
        super.fields.put("TargetAddresses", null);
        // These keys keep a place in the output order but stay null, since the constructor sets no
        // value for them.
        super.fields.put("EvidenceType", null);
        super.fields.put("Destination", null);
        super.requiredFields = new ArrayList<>(Arrays.asList("CommonServiceInput", "OperationId",
                "MessageType", "TargetAddresses"));
        super.fields.put("CommonServiceInput", commonServiceInput);
        super.fields.put("OperationId", operationId);
        super.fields.put("MessageType", messageType);
        super.fields.put("TargetAddresses", targetAddresses);
    }

    @Override
    public void parseElement(String fieldName, InputStream in, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        String complexChildTagName = parser.getName();
        if (complexChildTagName.equalsIgnoreCase("CommonServiceInput")) {
            GeneralUtils.parseAndStoreSecond(in, parser, super.fields, fieldName);
        } else if (complexChildTagName.equalsIgnoreCase("TargetAddresses")) {
            ArrayList<String> parsedElements = new ArrayList<>();
            String nilAttributeValue = parser.getAttributeValue(
                    "http://www.w3.org/2001/XMLSchema-instance", "nil");
            // xsi:nil="true" marks a missing list; nothing is stored then
            boolean nilValue = nilAttributeValue != null && Boolean.valueOf(nilAttributeValue);
            // A nil list returns at once and leaves the stored value unchanged.
            if (nilValue) {
                return;
            }

            // Steps off the list's own start tag before scanning its children.
            parser.next();

            // Collect the text of each string element until the list's end tag
            while (parser.getEventType() != XmlPullParser.END_TAG || !complexChildTagName.equals(parser.getName())) {
                // Any start tag whose name contains "string" counts as an item. Example:
                // <string>a</string><string/><string>b</string> gives {a, b}, because an empty
                // item yields no text event.
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().contains("string")) {
                    if (parser.next() == XmlPullParser.TEXT) {
                        parsedElements.add(parser.getText());
                    }
                }

                // Advances one event per pass; the loop ends on the end tag named exactly like the
                // list tag.
                parser.next();
            }

            // The array has exactly the list's size, so toArray fills it instead of allocating
            // another.
            String[] toStringArray = new String[parsedElements.size()];
            super.fields.put(fieldName, parsedElements.toArray(toStringArray));
        } else {
            // Reads forward to this child's end tag. Text is stored only when the key was declared
            // in the constructor, so unknown tags are consumed but never added, and the last text
            // event wins.
            while (parser.getEventType() != XmlPullParser.END_TAG
                    || !complexChildTagName.equals(parser.getName())) {
                if (parser.next() == XmlPullParser.TEXT && super.fields.containsKey(fieldName)) {
                    super.fields.put(fieldName, parser.getText());
                }
            }
        }
    }
}
