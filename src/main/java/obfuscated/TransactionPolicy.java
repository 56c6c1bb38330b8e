/*
 * Holds one transaction policy entry as an XML record with four required fields: transaction id,
 * sub-transaction id, role and policy. The no-argument constructor prepares the empty field map
 * that parsing fills, and the four-argument one fills it directly. Parsed values arrive as text.
 * The id getters pass a String value to GeneralUtils.putIntegerAndParse together with the map and
 * key, and return the result as Integer.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TransactionPolicy extends XmlRecord {

    public TransactionPolicy()
    {
        rootElement = "TransactionPolicy";
        
        // LinkedHashMap keeps insertion order, so the fields iterate as TransactionId,
        // SubTransactionId, Role, Policy.
        fields = new LinkedHashMap<>();
        fields.put("TransactionId", null);
        fields.put("SubTransactionId", null);
        fields.put("Role", null);
        fields.put("Policy", null);
        
        // Copying into an ArrayList gives a list that can grow, unlike the fixed-size view from
        // Arrays.asList.
        requiredFields = new ArrayList<>(Arrays.asList(
                new String[] { "TransactionId", "SubTransactionId", "Role", "Policy" }));
    }
    
    public TransactionPolicy(Integer transactionId, Integer subTransactionId, String role, String policy) {
        // Chaining to the no-argument constructor sets up the root, map and required list before
        // the values are stored.
        this();
        
        fields.put("TransactionId", transactionId);
        fields.put("SubTransactionId", subTransactionId);
        fields.put("Role", role);
        fields.put("Policy", policy);
    }

    @Override
    public void parseElement(String key, InputStream stream, XmlPullParser parser) throws IOException,
            XmlPullParserException {
        String name = parser.getName();
        // Every child element is read as text, since this record has no nested records.
        AppUtils.readTextIntoMap(key, name, fields, parser);
    }

    public String getPolicy() {
        return (String) fields.get("Policy");
    }

    public String getRole() {
        return (String) fields.get("Role");
    }

    public Integer getSubTransactionId() {
        Object value = fields.get("SubTransactionId");
        // Only String values are converted; an Integer given to the constructor, and null, are
        // returned as they are.
        if (value instanceof String)
            value = GeneralUtils.putIntegerAndParse((String) value, fields, "SubTransactionId", (String) value);
        return (Integer) value;
    }

    public Integer getTransactionId() {
        Object value = fields.get("TransactionId");
        if (value instanceof String)
            value = GeneralUtils.putIntegerAndParse((String) value, fields, "TransactionId", (String) value);
        return (Integer) value;
    }

    @Override
    public String toString() {
        // The id getters run their String conversion here too; the output reads like "transId=12
        // subTransId=3 role=R policy=P".
        return GeneralUtils.newBuilder("transId=")
                 .append(getTransactionId())
                 .append(" subTransId=")
                 .append(getSubTransactionId())
                 .append(" role=")
                 .append(getRole())
                 .append(" policy=")
                 .append(getPolicy())
            .toString();
    }

}
