/*
 * Response record with root SendMessageOutput whose only field, and only required field, is
 * CommonServiceOutput. parseElement hands a CommonServiceOutput element to
 * GeneralUtils.parseAndStoreSecond and reads any other element's text itself, up to that element's
 * end tag.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SendMessageOutput extends XmlRecord
{
    public SendMessageOutput() {
        this.rootElement = "SendMessageOutput";
        this.fields = new LinkedHashMap<>();
        this.fields.put("CommonServiceOutput", null);
        this.requiredFields = new ArrayList<String>(Arrays.asList("CommonServiceOutput"));
    }
    
    @Override
    public void parseElement(final String s, final InputStream in, final XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        final String name = xmlPullParser.getName();
        // The name check here ignores case, but the loop's end-tag test uses equals, so the loop
        // stops only at an end tag with exactly the same name.
        if (!name.equalsIgnoreCase("CommonServiceOutput")) {
            // Read up to this element's END_TAG, storing TEXT under the given key
            while (xmlPullParser.getEventType() != XmlPullParser.END_TAG || !name.equals(xmlPullParser.getName())) {
                final int next = xmlPullParser.next();
                // Text is kept only when s is already a key in fields, so unknown keys add
                // nothing; when there are several TEXT events, the last one wins.
                if (next == XmlPullParser.TEXT && this.fields.containsKey(s)) {
                    this.fields.put(s, xmlPullParser.getText());
                }
            }
            return;
        }
        GeneralUtils.parseAndStoreSecond(in, xmlPullParser, this.fields, s);
    }
}
