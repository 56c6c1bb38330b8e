/*
 * XML record for TermDepositPeriod with one required field, Type. The one-argument constructor
 * repeats the default setup and then sets Type to the given string. parseElement passes each child
 * tag to AppUtils.readTextIntoMap.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TermDepositPeriod extends XmlRecord {

	public TermDepositPeriod() {
		rootElement = "TermDepositPeriod";

		fields = new LinkedHashMap<String, Object>();

		// putAndNewList enters the Type key with a null value and returns the required list, to
		// which Type is then added.
		requiredFields = GeneralUtils.putAndNewList(fields, "Type", null);
		requiredFields.add("Type");
	}

	@Override
	public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        AppUtils.readTextIntoMap(str, xmlPullParser.getName(), fields, xmlPullParser);
    }

	public TermDepositPeriod(String str) {
		rootElement = "TermDepositPeriod";

		fields = new LinkedHashMap<String, Object>();

		requiredFields = GeneralUtils.putAndNewList(fields, "Type", null);
		requiredFields.add("Type");

		fields.put("Type", str);
	}
}
