/*
 * Maps an XML element rooted at "BeneficiaryAddOutput" onto two required fields,
 * CommonServiceOutput and BeneficiaryId. parseElement decides how to read each child from the
 * parser's current tag name.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BeneficiaryAddResponse extends XmlRecord {
    public BeneficiaryAddResponse() {
        this.rootElement = "BeneficiaryAddOutput";

        fields = new LinkedHashMap<String, Object>();
        fields.put("CommonServiceOutput", null);
        fields.put("BeneficiaryId", null);

        requiredFields = new ArrayList<String>(Arrays.asList("CommonServiceOutput", "BeneficiaryId"));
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
        String tagName = parser.getName();
        // This match ignores case, but the end-tag test below is case-sensitive. The nested
        // CommonServiceOutput block is handed to CommonUtils together with this record's field
        // map.
        if(tagName.equalsIgnoreCase("CommonServiceOutput")) {
            CommonUtils.parseAndStoreSecond(is, parser, this.fields, fieldName);
        }
        else {
            // This reads simple text until the start tag's matching end tag. An empty element
            // leaves the field as it was.
            while (true) {
                if (parser.getEventType() == (XmlPullParser.END_TAG) && tagName.equals(parser.getName()))
                    break;

                if (parser.next() == (XmlPullParser.TEXT)) {
                    // Only keys set up in the constructor are stored, so unknown elements are
                    // skipped without error.
                    if (fields.containsKey(fieldName)) {
                        fields.put(fieldName, parser.getText());
                    }
                }
            }
        }
    }
}
