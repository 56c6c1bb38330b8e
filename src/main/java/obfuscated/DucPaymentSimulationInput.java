/*
 * Builds a DUC payment simulation request with four required fields: account sequence, NIF, DUC
 * number and amount. It also reads XML elements back into the same field map. `CommonServiceInput`
 * elements go to `CommonUtils.parseAndStoreFirst`, and every other element goes to
 * `AccountUtils.readTextIntoMap`, keyed by the node value.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DucPaymentSimulationInput extends DataInput {

    public DucPaymentSimulationInput(final CommonServiceInput commonServiceInput, final Integer accountSequence, final String NIF,
            final String DUCNumber, final Double amount) {

        super(commonServiceInput);
        this.rootElement = "DUCPaymentSimulationInput";

        // Each key is first stored with a null value and then overwritten with the argument below,
        // so each key ends up in the map once, holding the caller's value.
        this.fields.put("AccountSequence", null);
        this.fields.put("NIF", null);
        this.fields.put("DUCNumber", null);
        this.fields.put("Amount", null);

        // All four fields are marked required; a null argument leaves that field's value null.
        this.requiredFields.add("AccountSequence");
        this.requiredFields.add("NIF");
        this.requiredFields.add("DUCNumber");
        this.requiredFields.add("Amount");

        this.fields.put("AccountSequence", accountSequence);
        this.fields.put("NIF", NIF);
        this.fields.put("DUCNumber", DUCNumber);
        this.fields.put("Amount", amount);
    }

    @Override
    public void parseElement(final String nodeValue, final InputStream xmlStream, final XmlPullParser xmlStsResponse)
            throws IOException, XmlPullParserException {

        final String name = xmlStsResponse.getName();

        // The name match ignores case, so `commonserviceinput` is also routed to the
        // common-service parser.
        if ("CommonServiceInput".equalsIgnoreCase(name)) {
            CommonUtils.parseAndStoreFirst(xmlStream, xmlStsResponse, this.fields, nodeValue);
        } else {
            AccountUtils.readTextIntoMap(nodeValue, name, this.fields, xmlStsResponse);
        }
    }
}
