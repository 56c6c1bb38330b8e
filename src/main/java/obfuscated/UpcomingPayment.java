/*
 * Record rooted at UpcomingPayment with seven required fields. The no-argument constructor
 * prepares empty placeholders for parsing and the second fills them with typed values;
 * parseElement stores the text of each element under the current key, and getPaymentId reads that
 * key back.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpcomingPayment extends XmlRecord {

    /**
     * Creates an empty upcoming payment.
     */
    public UpcomingPayment() {

        // set the event
        rootElement = "UpcomingPayment";
        // Insertion order here fixes the key order of the LinkedHashMap, which both constructors
        // keep identical.
        fields = new LinkedHashMap<String, Object>();
        fields.put("PaymentType", null);
        fields.put("PaymentId", null);
        fields.put("Date", null);
        fields.put("Amount", null);
        fields.put("AmountCurrency", null);
        fields.put("SourceAccountSequence", null);
        fields.put("Description", null);

        requiredFields = new ArrayList<String>(Arrays.asList("PaymentType", "PaymentId", "Date", "Amount", "AmountCurrency", "SourceAccountSequence", "Description"));
    }


    /**
     * Amount and SourceAccountSequence are stored as Double and Integer here, while parsing stores
     * element text, so the value type of those keys depends on how the record was made.
     */
    public UpcomingPayment(String paymentType,String paymentId,String date,Double amount,String amountCurrency,Integer sourceAccountSequence,String Description) {

        // set the event
        rootElement = "UpcomingPayment";
        fields = new LinkedHashMap<String, Object>();
        fields.put("PaymentType", null);
        fields.put("PaymentId", null);
        fields.put("Date", null);
        fields.put("Amount", null);
        fields.put("AmountCurrency", null);
        fields.put("SourceAccountSequence", null);
        fields.put("Description", null);

        requiredFields = new ArrayList<String>(Arrays.asList("PaymentType", "PaymentId", "Date", "Amount", "AmountCurrency", "SourceAccountSequence", "Description"));

        fields.put("PaymentType", paymentType);
        fields.put("PaymentId", paymentId);
        fields.put("Date", date);
        fields.put("Amount", amount);
        fields.put("AmountCurrency", amountCurrency);
        fields.put("SourceAccountSequence", sourceAccountSequence);
        fields.put("Description", Description);
    }

    @Override
    public void parseElement(final String current, final InputStream inputStream, final XmlPullParser parser)
            throws IOException, XmlPullParserException {

        // get name
        final String name = parser.getName();
        int event = parser.getEventType();

        // E.g. for <PaymentId>42</PaymentId> with current PaymentId, the TEXT event stores 42,
        // then the matching END_TAG ends the loop; an empty element leaves the old value.
        while (event != XmlPullParser.END_TAG || !name.equals(parser.getName())) {

            event = parser.next();

            if (event == XmlPullParser.TEXT) {
                // Keys not already in the map are never added.
                if (fields.containsKey(current)) {
                    fields.put(current, parser.getText());
                }
            }
        }
    }
    /**
     * @return the payment identifier
     */
    public String getPaymentId(){
        // Returns null if no id was given or parsed.
        return (String)fields.get("PaymentId");
    }



}
