package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PaymentExecutionInput extends XmlRecord {
    public PaymentExecutionInput(CommonServiceInput commonServiceInput, SecurityCredentials securityCredentials, String str, Integer num, String str2, String str3, Double d, Short sh, Short sh2, Long l, String str4, String str5) {
        this.tagName = "PaymentExecutionInput";
        this.values = new LinkedHashMap<>();
        this.values.put("CommonServiceInput", null);
        this.values.put("SecurityCredentials", null);
        this.values.put("PaymentType", null);
        this.values.put("AccountSequence", null);
        this.values.put("Entity", null);
        this.values.put("Reference", null);
        this.values.put("Amount", null);
        this.values.put("InternalRequestType", null);
        this.values.put("InternalAccessType", null);
        this.values.put("FiscalNumber", null);
        this.values.put("UserUniqueKey", null);
        this.values.put("EntityName", null);
        this.fieldNames = new ArrayList<>(Arrays.asList("CommonServiceInput", "SecurityCredentials", "PaymentType", "AccountSequence", "Entity", "Reference", "Amount", "InternalRequestType"));
        this.values.put("CommonServiceInput", commonServiceInput);
        this.values.put("SecurityCredentials", securityCredentials);
        this.values.put("PaymentType", str);
        this.values.put("AccountSequence", num);
        this.values.put("Entity", str2);
        this.values.put("Reference", str3);
        this.values.put("Amount", d);
        this.values.put("InternalRequestType", sh);
        this.values.put("InternalAccessType", sh2);
        this.values.put("FiscalNumber", l);
        this.values.put("UserUniqueKey", str4);
        this.values.put("EntityName", str5);
    }

    @Override // obfuscated.XmlRecord
    public void parseField(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        if (name.equalsIgnoreCase("CommonServiceInput")) {
            GeneralUtils.parseCommonServiceInput(inputStream, xmlPullParser, this.values, str);
        } else if (name.equalsIgnoreCase("SecurityCredentials")) {
            LinkedHashMap<String, Object> linkedHashMap = this.values;
            SecurityCredentials securityCredentials = new SecurityCredentials();
            securityCredentials.parse(inputStream, xmlPullParser);
            linkedHashMap.put(str, securityCredentials);
        } else {
            while (xmlPullParser.getEventType() != 3 || !name.equals(xmlPullParser.getName())) {
                if (xmlPullParser.next() == 4 && this.values.containsKey(str)) {
                    this.values.put(str, xmlPullParser.getText());
                }
            }
        }
    }
}
