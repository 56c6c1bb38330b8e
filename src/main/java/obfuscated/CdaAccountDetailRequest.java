package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CdaAccountDetailRequest extends XmlRecord {
    /**
     * The keys are put with null first to fix their order. The later puts only replace values, so
     * the order stays CommonServiceInput, AccountSequence, Currency.
     */
    public CdaAccountDetailRequest(CommonServiceInput input, String accountSequence, String currency) {
        this.rootElement = "CDAAccountDetailInput";
        this.fields = new LinkedHashMap<>();
        this.fields.put("CommonServiceInput", null);
        this.fields.put("AccountSequence", null);
        this.fields.put("Currency", null);
        this.requiredFields = new ArrayList<>(Arrays.asList(new String[]{"CommonServiceInput", "AccountSequence", "Currency"}));
        this.fields.put("CommonServiceInput", input);
        this.fields.put("AccountSequence", accountSequence);
        this.fields.put("Currency", currency);
    }

    @Override
    public void parseElement(String key, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        if (name.equalsIgnoreCase("CommonServiceInput")) {
            // A nested CommonServiceInput element is handed to the shared parser instead of being
            // read as text.
            GeneralUtils.parseAndStoreSecond(inputStream, xmlPullParser, this.fields, key);
            return;
        }
        // Read until the closing tag of this element, storing its text under the key
        while (true) {
            // Stops at the end tag with this element's name.
            // Text is stored only for keys already in the map, and the last text event wins.
            if (xmlPullParser.getEventType() != XmlPullParser.END_TAG || !name.equals(xmlPullParser.getName())) {
                if (xmlPullParser.next() == XmlPullParser.TEXT) {
                    if (this.fields.containsKey(key)) {
                        this.fields.put(key, xmlPullParser.getText());
                    }
                }
            } else {
                return;
            }
        }
    }
}
