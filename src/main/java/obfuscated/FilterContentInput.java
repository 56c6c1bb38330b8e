/*
 * Request record built from five filter values, kept in an ordered map under their XML element
 * names. Parsing stores each element's text under its name through AppUtils.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FilterContentInput extends XmlRecord {
    public FilterContentInput(String transactionId, String subTransactionId, String step, String contentType, String extraFilter) {
        super();
        this.rootElement = "FilterContentInput";
        this.fields = new LinkedHashMap<>();
        this.fields.put("TransactionId", null);
        this.fields.put("SubTransactionId", null);
        this.fields.put("Step", null);
        this.fields.put("ContentType", null);
        // The required-field list comes back from GeneralUtils, which is also handed the map and
        // the ExtraFilter key; TransactionId is then appended to that list.
        this.requiredFields = GeneralUtils.putAndNewList(this.fields, "ExtraFilter", null);
        this.requiredFields.add("TransactionId");
        // Putting a key that is already in a LinkedHashMap replaces its value without moving it,
        // so the order set by the null puts above holds.
        this.fields.put("TransactionId", transactionId);
        this.fields.put("SubTransactionId", subTransactionId);
        this.fields.put("Step", step);
        this.fields.put("ContentType", contentType);
        this.fields.put("ExtraFilter", extraFilter);
    }

    @Override
    public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        AppUtils.readTextIntoMap(str, xmlPullParser.getName(), this.fields, xmlPullParser);
    }
}
