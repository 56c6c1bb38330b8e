/*
 * XML record for a DDATransactionListOutput response, with ten fields declared in order.
 * parseElement chooses a handler by tag name, ignoring case. CommonServiceOutput goes to
 * GeneralUtils.parseAndStoreSecond, and Transactions goes to AppUtils.parseElements with
 * DDATransaction as the element class. Any other tag goes to AppUtils.readTextIntoMap.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DdaTransactionListOutput extends XmlRecord {

	public DdaTransactionListOutput() {
		rootElement = "DDATransactionListOutput";
		fields = new LinkedHashMap<String, Object>();
		fields.put("CommonServiceOutput",null);
		fields.put("Id",null);
		fields.put("AccountName",null);
		fields.put("StartDate",null);
		fields.put("EndDate",null);
		fields.put("StartBalance",null);
		fields.put("MorePages",null);
		fields.put("Transactions",null);
		fields.put("AccountSequence",null);
		fields.put("NextPageToken", null);
		// NextPageToken is the only declared field missing from this list.
		requiredFields = new ArrayList(Arrays.asList("CommonServiceOutput",  "Id",  "AccountName",  "StartDate",  "EndDate",  "StartBalance",  "MorePages",  "Transactions",  "AccountSequence"));
	}

	@Override
	public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        if ("CommonServiceOutput".equalsIgnoreCase(name)) {
            // Matching is case-insensitive, so a tag such as "commonserviceoutput" takes this
            // branch too.
            GeneralUtils.parseAndStoreSecond(inputStream, xmlPullParser, fields, str);
        } else if ("Transactions".equalsIgnoreCase(name)) {
            AppUtils.parseElements(str, name, DDATransaction.class, fields, inputStream, xmlPullParser);
        } else {
            AppUtils.readTextIntoMap(str, name, fields, xmlPullParser);
        }
    }
}
