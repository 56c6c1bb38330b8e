/*
 * Builds a transaction receipt request for XML under the root DDATransactionReceiptInput. It holds
 * a nested CommonServiceInput, AccountSequence, PageNumber, MovNumber, MessageType and a list of
 * target addresses. The single constructor takes all six values and marks every one except
 * TargetAddresses as required. parseElement hands the nested input to GeneralUtils, reads
 * TargetAddresses into a String array, and stores the last text of any other known element as a
 * string.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DDATransactionReceiptInput extends XmlRecord {
    public DDATransactionReceiptInput(CommonServiceInput commonServiceInput, Integer accountSequence, Integer pageNumber, Integer movNumber, String messageType, String[] targetAddresses) {
        this.rootElement = "DDATransactionReceiptInput";
        this.fields = new LinkedHashMap<String, Object>();
        this.fields.put("CommonServiceInput", null);
        this.fields.put("AccountSequence", null);
        this.fields.put("PageNumber", null);
        this.fields.put("MovNumber", null);
        this.fields.put("MessageType", null);
        this.fields.put("TargetAddresses", null);
        // Lists the five required keys in one step; TargetAddresses is the one key left out.
        ArrayList arrayList = new ArrayList(Arrays.asList("CommonServiceInput", "AccountSequence", "PageNumber", "MovNumber", "MessageType"));
        this.requiredFields = arrayList;
        this.fields.put("CommonServiceInput", commonServiceInput);
        this.fields.put("AccountSequence", accountSequence);
        this.fields.put("PageNumber", pageNumber);
        this.fields.put("MovNumber", movNumber);
        this.fields.put("MessageType", messageType);
        this.fields.put("TargetAddresses", targetAddresses);
    }

    @Override
    public void parseElement(String key, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String elementName = xmlPullParser.getName();
        if (elementName.equalsIgnoreCase("CommonServiceInput")) {
            // GeneralUtils.parseAndStoreFirst receives the map and key, so the nested result is
            // stored under this element's key.
            GeneralUtils.parseAndStoreFirst(inputStream, xmlPullParser, this.fields, key);
        } else if (elementName.equalsIgnoreCase("TargetAddresses")) {
            ArrayList<String> arrayList = new ArrayList<String>();
            // An element marked xsi:nil="true" returns at once and leaves the stored value as it
            // was, such as null or the constructor's array.
            String nilValue = xmlPullParser.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
            if (nilValue != null && Boolean.valueOf(nilValue).booleanValue()) {
                return;
            }
            // Steps past the TargetAddresses start tag so the loop begins on its first child
            // event.
            xmlPullParser.next();
            while (xmlPullParser.getEventType() != XmlPullParser.END_TAG || !elementName.equals(xmlPullParser.getName())) {
                // Collects the text of each child start tag whose name contains
                // "string". A child with no text event (4) adds nothing.
                if (xmlPullParser.getEventType() == XmlPullParser.START_TAG && xmlPullParser.getName().contains("string") && xmlPullParser.next() == XmlPullParser.TEXT) {
                    arrayList.add(xmlPullParser.getText());
                }
                // Advances after every event. After a matched child the parser sits on its text,
                // so this step moves past that text.
                xmlPullParser.next();
            }
            // For <TargetAddresses><string>a</string><string>b</string></TargetAddresses> this
            // stores {"a", "b"}. An element with no children stores an empty array.
            this.fields.put(key, arrayList.toArray(new String[arrayList.size()]));
        } else {
            // Text is stored only when the key already exists in fields. Each later text event
            // replaces the one before.
            while (xmlPullParser.getEventType() != XmlPullParser.END_TAG || !elementName.equals(xmlPullParser.getName())) {
                if (xmlPullParser.next() == XmlPullParser.TEXT && this.fields.containsKey(key)) {
                    this.fields.put(key, xmlPullParser.getText());
                }
            }
        }
    }
}
