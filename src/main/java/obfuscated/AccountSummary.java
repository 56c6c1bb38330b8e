package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A box element of a transaction configuration: a type (for example "Period" or
 * "maxConcurrentSignatures") and its items.
 */
public class AccountSummary extends XmlRecord {

    public AccountSummary() {
        this.rootElement = "BoxElement";
        this.fields.put("Type", null);
        this.fields.put("Items", null);
        this.requiredFields.add("Type");
        this.requiredFields.add("Items");
    }

    /**
     * Items is a list of BoxItem elements; xsi:nil leaves it null. Any other child is read as text.
     */
    @Override
    public void parseElement(String key, InputStream inputStream, XmlPullParser parser) throws IOException, XmlPullParserException {
        String tagName = parser.getName();
        if (!tagName.equalsIgnoreCase("Items")) {
            super.parseElement(key, inputStream, parser);
            return;
        }
        String nil = parser.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
        if (nil != null && Boolean.valueOf(nil)) {
            return;
        }
        ArrayList<BoxItem> items = new ArrayList<BoxItem>();
        parser.next();
        while (!(parser.getEventType() == XmlPullParser.END_TAG && tagName.equals(parser.getName()))) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                BoxItem item = new BoxItem();
                item.parse(inputStream, parser);
                items.add(item);
            }
            parser.next();
        }
        this.fields.put(key, items.toArray(new BoxItem[items.size()]));
    }

    public String getType() {
        return (String) this.fields.get("Type");
    }

    public BoxItem[] getBoxItems() {
        return (BoxItem[]) this.fields.get("Items");
    }
}
