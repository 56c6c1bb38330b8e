/*
 * Output record whose StandingOrders element is parsed into StandingOrderDetail records; every
 * other element goes to the base parser.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A page of an account's standing orders (standingOrderList), each as StandingOrderDetail holds it.
 */
public class StandingOrdersResponse extends BaseServiceOutput {
    public StandingOrdersResponse() {
        super(null);
        this.rootElement = "StandingOrderListOutput";
        // Both keys are present from the start, so they read as null when the answer lacks them.
        this.fields.put("StandingOrders", null);
        this.fields.put("MorePages", null);
    }

    @Override
    public void parseElement(String key, InputStream inputStream, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        if (parser.getName().equalsIgnoreCase("StandingOrders")) {
            // AppUtils.parseElements is given fields, from which StandingOrdersFragment reads
            // StandingOrders as a StandingOrderDetail array.
            AppUtils.parseElements(key, parser.getName(), StandingOrderDetail.class, this.fields,
                    inputStream, parser);
        } else {
            super.parseElement(key, inputStream, parser);
        }
    }
}
