/*
 * Holds a card transaction detail reply as an ordered map from XML element name to value, with
 * every key present and null until parsing fills it. During parsing the CommonServiceOutput
 * element is handed to a nested parser through GeneralUtils, and every other element's text is
 * stored under its name. Getters read the map; the amount getter converts stored text to a Double
 * through GeneralUtils, passing it the map and key.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CardTransactionDetailOutput extends XmlRecord {
    public CardTransactionDetailOutput() {
        super();
        this.rootElement = "CardTransactionDetailOutput";
        // A LinkedHashMap keeps keys in the order they are put, so the null puts below fix the
        // field order.
        this.fields = new LinkedHashMap<>();
        this.fields.put("CommonServiceOutput", null);
        this.fields.put("MovementAmount", null);
        this.fields.put("MovementCurrency", null);
        this.fields.put("MovementNumber", null);
        this.fields.put("TransactionType", null);
        this.fields.put("PurchaseType", null);
        this.fields.put("MerchantName", null);
        this.fields.put("MerchantCodeDescription", null);
        this.fields.put("PlasticNumber", null);
        this.fields.put("Entity", null);
        this.fields.put("EntityDescription", null);
        this.fields.put("ATMType", null);
        this.fields.put("ATMAddress", null);
        // All thirteen keys put above are listed as required.
        this.requiredFields = new ArrayList<>(Arrays.asList("CommonServiceOutput",
                "MovementAmount", "MovementCurrency", "MovementNumber",
                "TransactionType", "PurchaseType", "MerchantName",
                "MerchantCodeDescription", "PlasticNumber", "Entity",
                "EntityDescription", "ATMType", "ATMAddress"));
    }

    @Override
    public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        // The name match ignores case, so for example commonserviceoutput also takes the nested
        // path.
        if (name.equalsIgnoreCase("CommonServiceOutput")) {
            GeneralUtils.parseAndStoreSecond(inputStream, xmlPullParser, this.fields, str);
        } else {
            AppUtils.readTextIntoMap(str, name, this.fields, xmlPullParser);
        }
    }

    public CommonServiceOutput getCommonServiceOutput() {
        return (CommonServiceOutput) this.fields.get("CommonServiceOutput");
    }

    public Double getMovementAmount() {
        Object value = this.fields.get("MovementAmount");
        // Only a String triggers conversion; a value that is already a Double, or null for an
        // element never seen, is cast and returned as it is.
        if (value instanceof String) {
            String text = (String) value;
            value = GeneralUtils.putDoubleAndParse(text, this.fields, "MovementAmount", text);
        }
        return (Double) value;
    }

    public String getMovementCurrency() {
        return (String) this.fields.get("MovementCurrency");
    }

    public String getPlasticNumber() {
        return (String) this.fields.get("PlasticNumber");
    }

    public String getTransactionType() {
        return (String) this.fields.get("TransactionType");
    }
}
