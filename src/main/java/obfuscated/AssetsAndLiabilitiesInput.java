/*
 * Holds the three inputs of an assets-and-liabilities request in the XmlRecord field map, keyed by
 * element name, and fills that map back in from XML. The constructor lists all three names as
 * required and then stores the given values. parseElement sends the CommonServiceInput element to
 * GeneralUtils.parseAndStoreFirst and reads the text of any other element directly.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AssetsAndLiabilitiesInput extends XmlRecord {

    private static final String TAG_COMMONSERVICEINPUT = "CommonServiceInput";
    private static final String TAG_CURRENCY = "Currency";
    private static final String TAG_USECURRENCYASFILTER = "UseCurrencyAsFilter";


    public AssetsAndLiabilitiesInput(CommonServiceInput commonServiceInput, String currency, Boolean useCurrencyAsFilter) {

        super();

        rootElement = "AssetsAndLiabilitiesInput";
        // A LinkedHashMap keeps the keys in the order they are put here, so the three fields stay
        // in this order.
        fields = new LinkedHashMap<String, Object>();
        fields.put(TAG_COMMONSERVICEINPUT, null);
        fields.put(TAG_CURRENCY, null);
        fields.put(TAG_USECURRENCYASFILTER, null);
        requiredFields = new ArrayList<String>(Arrays.asList(new String[]{TAG_COMMONSERVICEINPUT,TAG_CURRENCY,TAG_USECURRENCYASFILTER}));

        fields.put(TAG_COMMONSERVICEINPUT, commonServiceInput);
        fields.put(TAG_CURRENCY, currency);
        fields.put(TAG_USECURRENCYASFILTER, useCurrencyAsFilter);


    }

    @Override
    public void parseElement(String name, InputStream is, XmlPullParser parser) throws IOException, XmlPullParserException {
        String tag = parser.getName();

        if (tag.equalsIgnoreCase(TAG_COMMONSERVICEINPUT)){
            GeneralUtils.parseAndStoreFirst(is, parser, fields, name);
        }
        else {
            // Reads events up to the end tag that matches the opening tag, and the last TEXT event
            // wins. Text is stored only under a name already in the map, so an unknown element is
            // consumed but dropped.
            while (parser.getEventType() != XmlPullParser.END_TAG || !tag.equals(parser.getName())) {
                if (parser.next() == XmlPullParser.TEXT && fields.containsKey(name)) {
                    fields.put(name, parser.getText());
                }
            }
        }
    }


}
