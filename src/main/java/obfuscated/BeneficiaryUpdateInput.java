/*
 * Builds a request record that holds two required children, a common service input and a
 * beneficiary, in an insertion-ordered map, and refills that map from XML when parsed.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BeneficiaryUpdateInput extends XmlRecord {
    public BeneficiaryUpdateInput(CommonServiceInput commonServiceInput, Beneficiary beneficiary) {
        this.rootElement = "BeneficiaryUpdateInput";
        // Each key is first put with null to fix its order in the LinkedHashMap; putting the real
        // values afterwards keeps that order.
        this.fields = new LinkedHashMap<>();
        this.fields.put("CommonServiceInput", null);
        this.fields.put("Beneficiary", null);
        this.requiredFields = new ArrayList<>(Arrays.asList(new String[]{"CommonServiceInput", "Beneficiary"}));
        this.fields.put("CommonServiceInput", commonServiceInput);
        this.fields.put("Beneficiary", beneficiary);
    }

    /**
     * Elements are matched by name ignoring case, but results are stored under the key passed in
     * as str. A Beneficiary element is parsed by a fresh Beneficiary reading the same stream and
     * parser.
     */
    @Override
    public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        if (name.equalsIgnoreCase("CommonServiceInput")) {
            GeneralUtils.parseAndStoreFirst(inputStream, xmlPullParser, this.fields, str);
        } else if (name.equalsIgnoreCase("Beneficiary")) {
            Beneficiary beneficiary = new Beneficiary();
            beneficiary.parse(inputStream, xmlPullParser);
            this.fields.put(str, beneficiary);
        } else {
            // skip to the end tag, storing any text found for a known key
            while (xmlPullParser.getEventType() != XmlPullParser.END_TAG || !name.equals(xmlPullParser.getName())) {
                // Each text event overwrites the last, and a key not already in
                // fields stores nothing.
                if (xmlPullParser.next() == XmlPullParser.TEXT && this.fields.containsKey(str)) {
                    this.fields.put(str, xmlPullParser.getText());
                }
            }
        }
    }
}
