package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BeneficiaryAddResponse extends CacheRecord {
    public BeneficiaryAddResponse() {
        this.rootTag = "BeneficiaryAddOutput";

        values = new LinkedHashMap<String, Object>();
        values.put("CommonServiceOutput", null);
        values.put("BeneficiaryId", null);

        // keyOrder matches the insertion order of values.
        keyOrder = new ArrayList<String>(Arrays.asList("CommonServiceOutput", "BeneficiaryId"));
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
    public void parseField(String fieldName, InputStream is, XmlPullParser parser) throws IOException, XmlPullParserException {
        String tagName = parser.getName();
        // CommonServiceOutput is a nested element, so the shared parser handles it. Other fields
        // are plain text read until their end tag.
        if(tagName.equalsIgnoreCase("CommonServiceOutput")) {
            CommonUtils.parseAndStoreSecond(is, parser, this.values, fieldName);
        }
        else {
            while (true) {
                if (parser.getEventType() == (XmlPullParser.END_TAG) && tagName.equals(parser.getName()))
                    break;

                // The last text event before the end tag is kept. Fields not declared in values
                // are skipped.
                if (parser.next() == (XmlPullParser.TEXT)) {
                    if (values.containsKey(fieldName)) {
                        values.put(fieldName, parser.getText());
                    }
                }
            }
        }
    }
}
