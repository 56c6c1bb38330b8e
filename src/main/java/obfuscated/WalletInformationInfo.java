/*
 * Holds the sixteen fields of a WalletInformation XML element in an insertion-ordered map, all
 * starting as null. parseElement stores each child element's text under that element's name. Only
 * HasWallet is listed as required, and emptyForRequired is set on the record. The getters read raw
 * strings from the map. The exception is hasWallet, which converts its value through
 * AppUtils.getBooleanValue.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WalletInformationInfo extends XmlRecord {
    public WalletInformationInfo() {
        this.rootElement = "WalletInformation";
        this.fields = new LinkedHashMap<>();
        this.fields.put("HasWallet", null);
        this.fields.put("PhonePrefix", null);
        this.fields.put("PhoneNumber", null);
        this.fields.put("ServiceId", null);
        this.fields.put("DefaultCardNumber", null);
        this.fields.put("Pin", null);
        this.fields.put("ActivationKey", null);
        this.fields.put("MinTransactionAmount", null);
        this.fields.put("ChangedPhoneNumber", null);
        this.fields.put("WithoutAuthorization", null);
        this.fields.put("DefaultTransferCardNumber", null);
        this.fields.put("DefaultPurchaseCardNumber", null);
        this.fields.put("DefaultPurchaseCardIdentifier", null);
        this.fields.put("DefaultCardIdentifier", null);
        this.fields.put("PaymentsWithLockedPhone", null);
        this.fields.put("Freeze", null);
        // Wrapped in a new ArrayList so the required list can be changed later, which the
        // fixed-size list from Arrays.asList would not allow.
        this.requiredFields = new ArrayList<>(Arrays.asList("HasWallet"));
        this.emptyForRequired = true;
    }

    @Override
    public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        AppUtils.readTextIntoMap(str, xmlPullParser.getName(), this.fields, xmlPullParser);
    }

    public String getActivationKey() {
        return (String) this.fields.get("ActivationKey");
    }

    public boolean hasWallet() {
        // Converted through AppUtils.getBooleanValue rather than cast, unlike the string getters.
        return AppUtils.getBooleanValue(this.fields, "HasWallet");
    }

    public String getPin() {
        // Returns the stored text as is, or null if no Pin element was parsed.
        return (String) this.fields.get("Pin");
    }
}
