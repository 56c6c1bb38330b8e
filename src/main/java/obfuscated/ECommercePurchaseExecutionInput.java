/*
 * Request record for an XML service, whose fields map holds five named entries that are all listed
 * as required. parseElement dispatches on the element name, ignoring case. CommonServiceInput goes
 * through parseAndStoreFirst, SecurityCredentials becomes a nested record, ECommercePurchase is
 * parsed as MbWayRegistration elements, and any other element is read as text under the given id.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ECommercePurchaseExecutionInput extends XmlRecord {

    @Override
    public void parseElement(String id, InputStream inputStream, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        String name = parser.getName();
        if (name.equalsIgnoreCase("CommonServiceInput")) {
            GeneralUtils.parseAndStoreFirst(inputStream, parser, this.fields, id);
        }
        else if (name.equalsIgnoreCase("SecurityCredentials")) {
            XmlRecord record = new SecurityCredentials();
            record.parse(inputStream, parser);
            this.fields.put(id, record);
        }
        else if (name.equalsIgnoreCase("ECommercePurchase")) {
            AppUtils.parseElements(id, name, MbWayRegistration.class, this.fields, inputStream, parser);
        }
        else {
            AppUtils.readTextIntoMap(id, name, this.fields, parser);
        }
    }

    public ECommercePurchaseExecutionInput(CommonServiceInput commonServiceInput,
                                           SecurityCredentials securityCredentials, boolean acceptOperation,
                                           MbWayRegistration eCommercePurchase, String errorDescription) {
        this.rootElement = "ECommercePurchaseExecutionInput";
        // A LinkedHashMap keeps the order in which the null placeholders were inserted, so the
        // puts below replace values without reordering keys. Every key stays present even when its
        // argument is null.
        super.fields = new LinkedHashMap<String, Object>();
        super.fields.put("CommonServiceInput", null);
        super.fields.put("SecurityCredentials", null);
        super.fields.put("AcceptOperation", null);
        super.fields.put("ECommercePurchase", null);
        super.fields.put("ErrorDescription", null);
        super.requiredFields = new ArrayList<String>(Arrays.asList("CommonServiceInput", "SecurityCredentials",
                "AcceptOperation", "ECommercePurchase", "ErrorDescription"));
        this.fields.put("CommonServiceInput", commonServiceInput);
        this.fields.put("SecurityCredentials", securityCredentials);
        // The boolean is stored boxed as a Boolean value in the map.
        this.fields.put("AcceptOperation", acceptOperation);
        this.fields.put("ECommercePurchase", eCommercePurchase);
        this.fields.put("ErrorDescription", errorDescription);
    }
}
