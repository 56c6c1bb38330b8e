/*
 * Holds two required fields, the common service input and the beneficiary id, in insertion order,
 * and refills them from XML elements read by a pull parser.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Request input for deleting a beneficiary.
 */
public class BeneficiaryDeleteInput extends XmlRecord {

    public BeneficiaryDeleteInput(CommonServiceInput commonServiceInput, String beneficiaryId) {
        rootElement = "BeneficiaryDeleteInput";
        // A LinkedHashMap keeps keys in the order they are first put, so the null placeholders
        // place CommonServiceInput before BeneficiaryId.
        fields = new LinkedHashMap<>();
        fields.put("CommonServiceInput", null);
        fields.put("BeneficiaryId", null);

        requiredFields = new ArrayList<>(Arrays.asList("CommonServiceInput", "BeneficiaryId"));

        fields.put("CommonServiceInput", commonServiceInput);
        fields.put("BeneficiaryId", beneficiaryId);
    }

    @Override
    public void parseElement(String namespace, InputStream in, XmlPullParser parser) throws IOException, XmlPullParserException {
        final String elemName = parser.getName();

        if (elemName.equalsIgnoreCase("CommonServiceInput")) {
            GeneralUtils.parseAndStoreFirst(in, parser, fields, namespace);
        } else {
            // other elements: read until this element's end tag,
            // storing text under the given key if it is known
            while (parser.getEventType() != XmlPullParser.END_TAG
                    || !elemName.equals(parser.getName())) {
                // Each next() moves one event. For <BeneficiaryId>7</BeneficiaryId> the loop sees
                // the text 7 and then stops at the end tag named BeneficiaryId; the key checked
                // and written is the namespace argument, not the element name.
                if (parser.next() == XmlPullParser.TEXT) {
                    if (fields.containsKey(namespace)) {
                        fields.put(namespace, parser.getText());
                    }
                }
            }
        }
    }
}
