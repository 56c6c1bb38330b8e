package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Request record whose five values keep a fixed order for serialisation.
 */
public class ECommercePurchaseExecutionInput extends XmlRecord {

    @Override
    public void parseElement(String id, InputStream inputStream, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        String name = parser.getName();
        // Element names match in any letter case; unknown elements are stored as plain text under
        // the given id.
        if (name.equalsIgnoreCase("CommonServiceInput")) {
            GeneralUtils.parseAndStoreFirst(inputStream, parser, this.values, id);
        }
        else if (name.equalsIgnoreCase("SecurityCredentials")) {
            XmlRecord record = new SecurityCredentials();
            record.parse(inputStream, parser);
            this.values.put(id, record);
        }
        else if (name.equalsIgnoreCase("ECommercePurchase")) {
            // ECommercePurchase elements are parsed into MbWayRegistration records.
            AppUtils.parseElements(id, name, MbWayRegistration.class, this.values, inputStream, parser);
        }
        else {
            AppUtils.readTextIntoMap(id, name, this.values, parser);
        }
    }

    public ECommercePurchaseExecutionInput(CommonServiceInput commonServiceInput,
                                           SecurityCredentials securityCredentials, boolean acceptOperation,
                                           MbWayRegistration eCommercePurchase, String errorDescription) {
        this.recordName = "ECommercePurchaseExecutionInput";
        // Each key is inserted with null first, so the map and valueNames share one fixed order.
        // Later puts replace values without moving keys.
        super.values = new LinkedHashMap<String, Object>();
        super.values.put("CommonServiceInput", null);
        super.values.put("SecurityCredentials", null);
        super.values.put("AcceptOperation", null);
        super.values.put("ECommercePurchase", null);
        super.values.put("ErrorDescription", null);
        super.valueNames = new ArrayList<String>(Arrays.asList("CommonServiceInput", "SecurityCredentials",
                "AcceptOperation", "ECommercePurchase", "ErrorDescription"));
        this.values.put("CommonServiceInput", commonServiceInput);
        this.values.put("SecurityCredentials", securityCredentials);
        // acceptOperation is stored as a boxed Boolean.
        this.values.put("AcceptOperation", acceptOperation);
        this.values.put("ECommercePurchase", eCommercePurchase);
        this.values.put("ErrorDescription", errorDescription);
    }
}
