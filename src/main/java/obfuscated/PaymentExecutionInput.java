/*
 * Holds a payment execution request as an ordered map of named XML fields and fills that map back
 * in from parsed XML. The constructor fixes the field order, marks the first eight fields as
 * required and stores the given values. parseElement handles one child element per call: it
 * delegates the two nested structures and reads plain text for the rest.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PaymentExecutionInput extends XmlRecord {
    public PaymentExecutionInput(CommonServiceInput commonServiceInput, SecurityCredentials securityCredentials, String paymentType, Integer accountSequence, String entity, String reference, Double amount, Short internalRequestType, Short internalAccessType, Long fiscalNumber, String userUniqueKey, String entityName) {
        this.rootElement = "PaymentExecutionInput";
        this.fields = new LinkedHashMap<>();
        // Putting each key with null first fixes the LinkedHashMap insertion order. The later puts
        // replace values without moving keys, so the order stays as listed here.
        this.fields.put("CommonServiceInput", null);
        this.fields.put("SecurityCredentials", null);
        this.fields.put("PaymentType", null);
        this.fields.put("AccountSequence", null);
        this.fields.put("Entity", null);
        this.fields.put("Reference", null);
        this.fields.put("Amount", null);
        this.fields.put("InternalRequestType", null);
        this.fields.put("InternalAccessType", null);
        this.fields.put("FiscalNumber", null);
        this.fields.put("UserUniqueKey", null);
        this.fields.put("EntityName", null);
        // InternalAccessType, FiscalNumber, UserUniqueKey and EntityName are not in this list.
        this.requiredFields = new ArrayList<>(Arrays.asList("CommonServiceInput", "SecurityCredentials", "PaymentType", "AccountSequence", "Entity", "Reference", "Amount", "InternalRequestType"));
        this.fields.put("CommonServiceInput", commonServiceInput);
        this.fields.put("SecurityCredentials", securityCredentials);
        this.fields.put("PaymentType", paymentType);
        this.fields.put("AccountSequence", accountSequence);
        this.fields.put("Entity", entity);
        this.fields.put("Reference", reference);
        this.fields.put("Amount", amount);
        this.fields.put("InternalRequestType", internalRequestType);
        this.fields.put("InternalAccessType", internalAccessType);
        this.fields.put("FiscalNumber", fiscalNumber);
        this.fields.put("UserUniqueKey", userUniqueKey);
        this.fields.put("EntityName", entityName);
    }

    @Override // obfuscated.XmlRecord
    public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        if (name.equalsIgnoreCase("CommonServiceInput")) {
            GeneralUtils.parseAndStoreFirst(inputStream, xmlPullParser, this.fields, str);
        } else if (name.equalsIgnoreCase("SecurityCredentials")) {
            SecurityCredentials securityCredentials = new SecurityCredentials();
            securityCredentials.parse(inputStream, xmlPullParser);
            // The credentials are parsed into their own object and stored whole under str.
            this.fields.put(str, securityCredentials);
        } else {
            // Reads events until this element's own end tag and stores each text event under str,
            // but only if str is already a field key. A later text event overwrites an earlier
            // one.
            while (xmlPullParser.getEventType() != XmlPullParser.END_TAG || !name.equals(xmlPullParser.getName())) {
                if (xmlPullParser.next() == XmlPullParser.TEXT && this.fields.containsKey(str)) {
                    this.fields.put(str, xmlPullParser.getText());
                }
            }
        }
    }
}
