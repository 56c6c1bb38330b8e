/*
 * Parses a service response whose only seeded and required field is CommonServiceOutput. That
 * element goes to GeneralUtils.parseAndStoreSecond, and any other element is read as text. The
 * getter only casts the stored value, so it returns null until that element has been parsed.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChangeTouchIdPinPositionsOutput extends BaseServiceOutput {
    public ChangeTouchIdPinPositionsOutput() {
        super(null);
        this.rootElement = "ChangeTouchIdPinPositionsOutput";
        // The base constructor receives null, and the map is then created here, so the seeded keys
        // below are the only known keys.
        this.fields = new LinkedHashMap<>();
        this.fields.put("CommonServiceOutput", null);
        this.requiredFields = new ArrayList<>(Arrays.asList("CommonServiceOutput"));
    }

    @Override
    public void parseElement(String elementName, InputStream stream, XmlPullParser parser) throws IOException, XmlPullParserException {
        String parserName = parser.getName();
        if (!parserName.equalsIgnoreCase("CommonServiceOutput")) {
            while (true) {
                if (parser.getEventType() == XmlPullParser.END_TAG && parserName.equals(parser.getName())) {
                    break;
                } else if (parser.next() == XmlPullParser.TEXT) {
                    // Text inside elements other than the seeded key is read and then discarded.
                    if (this.fields.containsKey(elementName)) {
                        this.fields.put(elementName, parser.getText());
                    }
                }
            }
        } else {
            // The result is stored under elementName as passed in, not under the tag name that was
            // matched.
            GeneralUtils.parseAndStoreSecond(stream, parser, this.fields, elementName);
        }
    }

    @Override
    public CommonServiceOutput getCommonServiceOutput() {
        return (CommonServiceOutput) this.fields.get("CommonServiceOutput");
    }
}
