/*
 * Represents the payment simulation response under the root element DUCPaymentSimulationOutput. It
 * adds PayerName and ProcessingDate to the inherited field map without marking them required.
 * parseElement sends a CommonServiceOutput child, matched without regard to case, to its own
 * parser and reads every other child as text into the map.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The <code>DUCPaymentSimulationOutput</code> class represents the output of a
 * payment simulation.
 * 
 * @see XmlRecord
 */
public class PaymentSimulationOutput extends BaseServiceOutput
{
    /**
     * Create an <code>DUCPaymentSimulationOutput</code> instance.
     */
    public PaymentSimulationOutput()
    {
        super(null);

        this.rootElement = "DUCPaymentSimulationOutput";

        this.fields.put("PayerName", null);
        this.fields.put("ProcessingDate", null);
    }

    @Override
    public void parseElement(String parentName, InputStream inputStream, XmlPullParser parser)
        throws IOException, XmlPullParserException
    {
        String tag = parser.getName();
        if ("CommonServiceOutput".equalsIgnoreCase(tag)) {
            GeneralUtils.parseAndStoreSecond(inputStream, parser, this.fields, parentName);
        } else {
            AppUtils.readTextIntoMap(parentName, tag, this.fields, parser);
        }
    }

}
