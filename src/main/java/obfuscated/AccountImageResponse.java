/*
 * Maps an XML element rooted at "AccountImage" onto two named fields, accountSequence and Image,
 * both of which are required. The no-argument constructor leaves both fields null for parsing to
 * fill, while the second one fills them directly.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AccountImageResponse extends XmlRecord {
    public AccountImageResponse() {
        this.rootElement = "AccountImage";

        fields = new LinkedHashMap<String, Object>();
        fields.put("accountSequence", null);
        fields.put("Image", null);

        requiredFields = new ArrayList<String>(Arrays.asList("accountSequence", "Image"));
    }

    public AccountImageResponse(int accountSequence, String imageBase64) {
        this.rootElement = "AccountImage";

        fields = new LinkedHashMap<String, Object>();
        fields.put("accountSequence", null);
        fields.put("Image", null);

        requiredFields = new ArrayList<String>(Arrays.asList("accountSequence", "Image"));

        // Here accountSequence is stored as an Integer, while parseElement stores whatever it
        // reads as a String.
        fields.put("accountSequence", accountSequence);
        fields.put("Image", imageBase64);
    }

    /**
     *
     * @param fieldName name of the field whose value is read
     * @param is input stream from where to read the field value
     * @param parser xml parser
     * @throws IOException
     * @throws XmlPullParserException
     */
    @Override
    public void parseElement(String fieldName, InputStream is, XmlPullParser parser) throws IOException, XmlPullParserException {
        // The current tag name is captured before the parser advances, so the loop can find its
        // matching end tag.
        String tagName = parser.getName();

        while(true) {
            // The end-tag test runs before next(), so an empty element such as <Image/> stops
            // after one step with the field left unchanged.
            if (parser.getEventType() == (XmlPullParser.END_TAG) && tagName.equals(parser.getName()))
                break;

            if (parser.next() == (XmlPullParser.TEXT)) {
                // Text for an unregistered field name is read but dropped, and when there are
                // several text events the last one wins.
                if (fields.containsKey(fieldName)) {
                    fields.put(fieldName, parser.getText());
                }
            }
        }
    }
}
