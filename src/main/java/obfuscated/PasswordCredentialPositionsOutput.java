/*
 * Response record for password credential positions, with five required fields. parseElement has
 * three paths: CommonServiceOutput is parsed by GeneralUtils.parseAndStoreSecond, Positions is
 * read from its string child elements into a String[], and anything else goes through
 * AppUtils.readTextIntoMap. The getters cast values out of the field map, so they return null
 * until the matching element has been parsed.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PasswordCredentialPositionsOutput extends BaseServiceOutput {

    public PasswordCredentialPositionsOutput() {
        super(null);
        rootElement = "PasswordCredentialPositionsOutput";
        fields = new LinkedHashMap<String, Object>();
        fields.put("CommonServiceOutput", null);
        fields.put("Id", null);
        fields.put("Positions", null);
        fields.put("CredentialType", null);
        fields.put("SessionId", null);

        requiredFields = new ArrayList<String>(Arrays.asList("CommonServiceOutput", "Id", "CredentialType", "Positions", "SessionId"));
    }

    @Override
    public CommonServiceOutput getCommonServiceOutput() {
        return (CommonServiceOutput) fields.get("CommonServiceOutput");
    }

    public String[] getPositions() {
        return (String[]) fields.get("Positions");
    }

    @Override
    public void parseElement(String fromTag, InputStream mIn, XmlPullParser parser) throws IOException, XmlPullParserException {
        String fromTagUpper = parser.getName();

        if (fromTagUpper.equalsIgnoreCase("CommonServiceOutput")) {
            GeneralUtils.parseAndStoreSecond(mIn, parser, fields, fromTag);
        } else if (fromTagUpper.equalsIgnoreCase("Positions")) {
            ArrayList<String> array = new ArrayList<String>();

            // If xsi:nil is "true" (Boolean.valueOf ignores case), nothing is stored and the
            // Positions field keeps its previous value, initially null.
            String nilValue = parser.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
            if (nilValue == null || !Boolean.valueOf(nilValue)) {
                // get the next value
                parser.next();

                // Walks the events until the END_TAG of Positions, advancing one event per pass.
                while (!(parser.getEventType() == XmlPullParser.END_TAG && fromTagUpper.equals(parser.getName()))) {

                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                        // Any start tag whose name contains "string" adds its text. An empty child
                        // adds nothing, because the next event is then not TEXT.
                        if (parser.getName().contains("string")) {
                            if (parser.next() == XmlPullParser.TEXT) {
                                array.add(parser.getText());
                            }
                        }
                    }
                    parser.next();
                }
                // For example, three string children give a three-element array, and an empty
                // Positions element gives a zero-length array.
                fields.put(fromTag, array.toArray(new String[array.size()]));
            }
        } else {
            AppUtils.readTextIntoMap(fromTag, fromTagUpper, fields, parser);
        }
    }

}
