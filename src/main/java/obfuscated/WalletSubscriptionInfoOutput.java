/*
 * Parses a wallet subscription reply. The common output block goes to a shared parser, the
 * WalletInformation element becomes a nested WalletInformationInfo record, and any other element
 * is stored as text.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WalletSubscriptionInfoOutput extends BaseServiceOutput {

    public WalletSubscriptionInfoOutput() {
        super(null);
        rootElement = "MWalletSubscriptionInfoOutput";
        fields.put("WalletInformation", null);
    }
    
    @Override
    public void parseElement(String key, InputStream stream, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        String name = parser.getName();
        if (name.equalsIgnoreCase("CommonServiceOutput")) {
            GeneralUtils.parseAndStoreSecond(stream, parser, fields, key);
        } else if (name.equalsIgnoreCase("WalletInformation")) {
            // The nested record reads its own subtree from the parser before it is stored under
            // the current key, where getWalletInformation casts it back.
            XmlRecord record = new WalletInformationInfo();
            record.parse(stream, parser);
            fields.put(key, record);
        } else {
            AppUtils.readTextIntoMap(key, name, fields, parser);
        }
    }

    public WalletInformationInfo getWalletInformation() {
        return (WalletInformationInfo) fields.get("WalletInformation");
    }

}
