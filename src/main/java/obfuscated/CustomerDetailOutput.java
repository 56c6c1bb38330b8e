/*
 * Models a response record holding a nested common service output plus email and mobile text
 * values, all three listed as required. The constructor seeds the ordered keys, and parseElement
 * runs once per child element. The nested element goes to a shared helper; any other element has
 * its text collected until its end tag. getCommonServiceOutput casts back whatever the helper
 * stored.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CustomerDetailOutput extends XmlRecord {
    public CustomerDetailOutput() {
        this.rootElement = "CustomerDetailOutput";
        // Keys are inserted with null values so that containsKey in parseElement can decide which
        // text elements to keep, and LinkedHashMap keeps their insertion order.
        this.fields = new LinkedHashMap();
        this.fields.put("CommonServiceOutput", null);
        this.fields.put("EmailAddress", null);
        this.fields.put("MobileNo", null);
        this.requiredFields = new ArrayList(Arrays.asList("CommonServiceOutput", "EmailAddress", "MobileNo"));
    }

    public CommonServiceOutput getCommonServiceOutput() {
        // The cast throws ClassCastException if anything other than a CommonServiceOutput is
        // stored under this key.
        return (CommonServiceOutput) this.fields.get("CommonServiceOutput");
    }

    @Override // obfuscated.XmlRecord
    public void parseElement(String fieldName, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        // The name match here ignores case, while the end-tag loop below compares names exactly.
        if (name.equalsIgnoreCase("CommonServiceOutput")) {
            GeneralUtils.parseAndStoreSecond(inputStream, xmlPullParser, this.fields, fieldName);
            return;
        }
        // Read text until the matching end tag is reached
        while (xmlPullParser.getEventType() != XmlPullParser.END_TAG || !name.equals(xmlPullParser.getName())) {
            // Text is stored only under keys
            // declared in the constructor, so unknown elements are read through and dropped.
            if (xmlPullParser.next() == XmlPullParser.TEXT && this.fields.containsKey(fieldName)) {
                // Each TEXT event overwrites the stored value, so the last text seen before the
                // end tag is what remains.
                this.fields.put(fieldName, xmlPullParser.getText());
            }
        }
    }
}
