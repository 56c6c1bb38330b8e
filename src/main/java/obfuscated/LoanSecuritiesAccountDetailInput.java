/*
 * Request record for a loan securities account detail call, holding three required fields filled
 * from the constructor arguments. parseElement hands a nested CommonServiceInput element to
 * GeneralUtils.parseAndStoreFirst and reads any other element as plain text stored under its tag.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoanSecuritiesAccountDetailInput extends XmlRecord {

    public LoanSecuritiesAccountDetailInput(CommonServiceInput commonServiceInput, Integer accountSequence, String currency) {
        super();
        rootElement = "LoanSecuritiesAccountDetailInput";
        // The map is first filled with nulls to fix the key order. The later puts replace only the
        // values, and LinkedHashMap keeps each key's original position.
        fields = new LinkedHashMap<String, Object>();
        fields.put("CommonServiceInput", null);
        fields.put("AccountSequence", null);
        fields.put("Currency", null);

        requiredFields = new ArrayList<String>(Arrays.asList("CommonServiceInput", "AccountSequence", "Currency"));

        fields.put("CommonServiceInput", commonServiceInput);
        fields.put("AccountSequence", accountSequence);
        fields.put("Currency", currency);
    }

    @Override
    public void parseElement(String fromTag, InputStream mIn, XmlPullParser parser) throws IOException, XmlPullParserException {
        String fromTagUpper = parser.getName();

        // The CommonServiceInput element name is matched case-insensitively.
        if (fromTagUpper.equalsIgnoreCase("CommonServiceInput")) {
            GeneralUtils.parseAndStoreFirst(mIn, parser, fields, fromTag);
        } else {
            // Reads text until this element's END_TAG. The last TEXT event is stored under
            // fromTag, and only if fromTag is already a field key.
            while (!(parser.getEventType() == XmlPullParser.END_TAG && fromTagUpper.equals(parser.getName()))) {
                if (parser.next() == XmlPullParser.TEXT) {
                    if (fields.containsKey(fromTag)) {
                        fields.put(fromTag, parser.getText());
                    }
                }
            }
        }

    }

}
