/*
 * Record for a term deposit renewal option, with four ordered fields of which Type and Description
 * are required. It is filled either by the constructor or by parseElement from XML, where
 * InterestDispositionList becomes InterestDisposition objects and other elements are read as text.
 * getDefault turns a parsed string into a Boolean, and toString builds a one-line summary.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TermDepositRenewal extends XmlRecord {
	public TermDepositRenewal(String type, String description, Boolean isDefault,
					   InterestDisposition[] dispositions) {
		rootElement = "TermDepositRenewal";
		fields = new LinkedHashMap();
		// Null entries fix the key order of the LinkedHashMap before the real values are set.
		fields.put("Type", null);
		fields.put("Description", null);
		fields.put("Default", null);
		fields.put("InterestDispositionList", null);
		ArrayList requiredNames = new ArrayList();
		requiredNames.add("Type");
		requiredNames.add("Description");
		requiredFields = requiredNames;
		fields.put("Type", type);
		fields.put("Description", description);
		fields.put("Default", isDefault);
		fields.put("InterestDispositionList", dispositions);
	}

	/**
	 * Empty form used before parsing; same keys and required fields, all values null.
	 */
	public TermDepositRenewal() {
		rootElement = "TermDepositRenewal";
		fields = new LinkedHashMap();
		fields.put("Type", null);
		fields.put("Description", null);
		fields.put("Default", null);
		fields.put("InterestDispositionList", null);
		ArrayList requiredNames = new ArrayList();
		requiredNames.add("Type");
		requiredNames.add("Description");
		requiredFields = requiredNames;
	}

	@Override
	public void parseElement(String key, InputStream inputStream, XmlPullParser xmlPullParser)
			throws IOException, XmlPullParserException {
		String name = xmlPullParser.getName();
		// Only the disposition list needs element-by-element parsing; the name check ignores case.
		if (name.equalsIgnoreCase("InterestDispositionList")) {
			AppUtils.parseElements(key, name, InterestDisposition.class, fields, inputStream, xmlPullParser);
		} else {
			AppUtils.readTextIntoMap(key, name, fields, xmlPullParser);
		}
	}

	/**
	 * After parsing, Default holds a String, which is converted through
	 * GeneralUtils.putBooleanAndParse with the map and key. Any other value is cast directly, so
	 * null stays null.
	 */
	public Boolean getDefault() {
		Object value = fields.get("Default");
		if (value instanceof String) {
			String text = (String)value;
			value = GeneralUtils.putBooleanAndParse(text, fields, "Default", text);
		}
		return (Boolean)value;
	}

	public String toString() {
		StringBuffer dispositionsText = new StringBuffer();
		InterestDisposition[] dispositions = (InterestDisposition[])fields
				.get("InterestDispositionList");
		// A missing list leaves the brackets empty; otherwise every entry, the last included, is
		// followed by ", ", so two entries print as "a, b, ".
		if (dispositions != null) {
			int count;
			int index;
			for (count = dispositions.length, index = 0; index < count; index++) {
				InterestDisposition interestDisposition = dispositions[index];
				dispositionsText.append(interestDisposition + ", ");
			}
		}
		StringBuilder stringBuilder = GeneralUtils.newBuilder("type=");
		stringBuilder.append((String)fields.get("Type"));
		stringBuilder.append(" desc=");
		stringBuilder.append((String)fields.get("Description"));
		stringBuilder.append(" isDefault=");
		// Goes through getDefault so a parsed string is shown as a Boolean.
		stringBuilder.append(getDefault());
		stringBuilder.append(" disps=[");
		stringBuilder.append(dispositionsText);
		stringBuilder.append("]");
		return stringBuilder.toString();
	}
}
