package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Keys are inserted as null first so the LinkedHashMap keeps this order however values are set.
 * Only Type and Description are required.
 */
public class TermDepositRenewal extends XmlRecord {
	public TermDepositRenewal(String type, String description, Boolean isDefault,
					   InterestDisposition[] dispositions) {
		rootElement = "TermDepositRenewal";
		fields = new LinkedHashMap();
		fields.put("Type", null);
		fields.put("Description", null);
		fields.put("Default", null);
		fields.put("InterestDispositionList", null);
		ArrayList arrayList = new ArrayList();
		arrayList.add("Type");
		arrayList.add("Description");
		requiredFields = arrayList;
		fields.put("Type", type);
		fields.put("Description", description);
		fields.put("Default", isDefault);
		fields.put("InterestDispositionList", dispositions);
	}

	public TermDepositRenewal() {
		rootElement = "TermDepositRenewal";
		fields = new LinkedHashMap();
		fields.put("Type", null);
		fields.put("Description", null);
		fields.put("Default", null);
		fields.put("InterestDispositionList", null);
		ArrayList arrayList = new ArrayList();
		arrayList.add("Type");
		arrayList.add("Description");
		requiredFields = arrayList;
	}

	@Override
	public void parseElement(String key, InputStream inputStream, XmlPullParser xmlPullParser)
			throws IOException, XmlPullParserException {
		String str = xmlPullParser.getName();
		if (str.equalsIgnoreCase("InterestDispositionList")) {
			AppUtils.parseElements(key, str, InterestDisposition.class, fields, inputStream, xmlPullParser);
		} else {
			AppUtils.readTextIntoMap(key, str, fields, xmlPullParser);
		}
	}

	public Boolean getDefault() {
		// After parsing, the value may still be a raw String. It is converted through storeBoolean
		// and the result is returned. An unset value returns null.
		Object value = fields.get("Default");
		if (value instanceof String) {
			LinkedHashMap linkedHashMap = fields;
			String str = (String)value;
			value = GeneralUtils.putBooleanAndParse(str, linkedHashMap, "Default", str);
		}
		return (Boolean)value;
	}

	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		InterestDisposition[] arrayOfInterestDisposition = (InterestDisposition[])fields
				.get("InterestDispositionList");
		if (arrayOfInterestDisposition != null) {
			int i;
			int b;
			// Each disposition is followed by ", ", the last one included. For example, two items
			// give "a, b, ".
			for (i = arrayOfInterestDisposition.length, b = 0; b < i; b++) {
				InterestDisposition interestDisposition = arrayOfInterestDisposition[b];
				stringBuffer.append(interestDisposition + ", ");
			}
		}
		StringBuilder stringBuilder = GeneralUtils.newBuilder("type=");
		stringBuilder.append((String)fields.get("Type"));
		stringBuilder.append(" desc=");
		stringBuilder.append((String)fields.get("Description"));
		stringBuilder.append(" isDefault=");
		stringBuilder.append(getDefault());
		stringBuilder.append(" disps=[");
		stringBuilder.append(stringBuffer);
		stringBuilder.append("]");
		return stringBuilder.toString();
	}
}
