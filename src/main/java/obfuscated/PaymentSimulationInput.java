/*
 * Describes a payment simulation request as a named set of XML fields. The constructor registers
 * and fills seven payment values plus the shared CommonServiceInput. parseElement fills these
 * fields back from a pull parser: the CommonServiceInput element goes to a nested parse, and every
 * other element is read as text.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PaymentSimulationInput extends CommonServiceInputRecord {
    public PaymentSimulationInput(CommonServiceInput commonServiceInput, String paymentType,
            Integer accountSequence, String entity, String reference, Double amount, Short internalRequestType,
            Long phoneNumber) {
        super(commonServiceInput);
        rootElement = "PaymentSimulationInput";
        // Each key is registered with null first, so it exists in fields even when the matching
        // argument is null.
        fields.put("PaymentType", null);
        fields.put("AccountSequence", null);
        fields.put("Entity", null);
        fields.put("Reference", null);
        fields.put("Amount", null);
        fields.put("InternalRequestType", null);
        fields.put("PhoneNumber", null);
        // All seven payment values are listed as required, while CommonServiceInput is not added
        // here.
        requiredFields.add("PaymentType");
        requiredFields.add("AccountSequence");
        requiredFields.add("Entity");
        requiredFields.add("Reference");
        requiredFields.add("Amount");
        requiredFields.add("InternalRequestType");
        requiredFields.add("PhoneNumber");
        fields.put("CommonServiceInput", commonServiceInput);
        fields.put("PaymentType", paymentType);
        fields.put("AccountSequence", accountSequence);
        fields.put("Entity", entity);
        fields.put("Reference", reference);
        fields.put("Amount", amount);
        fields.put("InternalRequestType", internalRequestType);
        fields.put("PhoneNumber", phoneNumber);
    }

    @Override
    public void parseElement(String id, InputStream ms, XmlPullParser xp) throws IOException, XmlPullParserException {
        String fieldName = xp.getName();

        // The name is compared ignoring case, so any casing of CommonServiceInput takes the nested
        // path.
        if ("CommonServiceInput".equalsIgnoreCase(fieldName)) {
            GeneralUtils.parseAndStoreFirst(ms, xp, fields, id);
        } else {
            AppUtils.readTextIntoMap(id, fieldName, fields, xp);
        }
    }
}
