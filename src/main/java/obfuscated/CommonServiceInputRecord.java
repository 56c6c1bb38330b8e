package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of the requests whose first element is the CommonServiceInput envelope; a subclass sets
 * rootElement and puts its own fields after it.
 */
public class CommonServiceInputRecord extends XmlRecord {
    public CommonServiceInputRecord(CommonServiceInput commonServiceInput) {
        this.fields.put("CommonServiceInput", commonServiceInput);
        this.requiredFields.add("CommonServiceInput");
    }

    @Override
    public void parseElement(String key, InputStream inputStream, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        if (parser.getName().equalsIgnoreCase("CommonServiceInput")) {
            GeneralUtils.parseAndStoreFirst(inputStream, parser, this.fields, key);
        } else {
            super.parseElement(key, inputStream, parser);
        }
    }
}
