package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Record for a DDATransactionListOutput element.
 */
public class DdaTransactionListOutput extends XmlRecord {

	public DdaTransactionListOutput() {
		elementName = "DDATransactionListOutput";
		values = new LinkedHashMap<String, Object>();
		values.put("CommonServiceOutput",null);
		values.put("Id",null);
		values.put("AccountName",null);
		values.put("StartDate",null);
		values.put("EndDate",null);
		values.put("StartBalance",null);
		values.put("MorePages",null);
		values.put("Transactions",null);
		values.put("AccountSequence",null);
		// NextPageToken is held in values but left out of orderedKeys, so it can be filled on read
		// but is absent from the ordered key list.
		values.put("NextPageToken", null);
		orderedKeys = new ArrayList(Arrays.asList("CommonServiceOutput",  "Id",  "AccountName",  "StartDate",  "EndDate",  "StartBalance",  "MorePages",  "Transactions",  "AccountSequence"));
	}

	@Override
	public void readElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        // Names match without regard to case. CommonServiceOutput is parsed as a nested record,
        // Transactions as a list of DDATransaction entries, and every other element as text stored
        // under its name.
        String name = xmlPullParser.getName();
        if ("CommonServiceOutput".equalsIgnoreCase(name)) {
            GeneralUtils.parseAndStoreSecond(inputStream, xmlPullParser, values, str);
        } else if ("Transactions".equalsIgnoreCase(name)) {
            AppUtils.parseElements(str, name, DDATransaction.class, values, inputStream, xmlPullParser);
        } else {
            AppUtils.readTextIntoMap(str, name, values, xmlPullParser);
        }
    }
}
