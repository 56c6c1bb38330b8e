/*
 * Reads a signing reply that has a common output block and a list of results. The results are
 * parsed into SignResult items by a shared helper, and any other element is kept as the text it
 * contains.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SignOperationsOutput extends BaseServiceOutput {

	public SignOperationsOutput() {
		// Passes null to the base class, then fills in the root name and fields itself.
		super(null);
		rootElement = "SignOperationsOutput";

		fields = new LinkedHashMap<>();
		fields.put("CommonServiceOutput",null);
		fields.put("results",null);
		// Both keys are required, so a reply missing either one is incomplete.
		requiredFields = new ArrayList<>(Arrays.asList("CommonServiceOutput","results"));
	}

	@Override
	public void parseElement(String fieldMember, InputStream xmlIn, XmlPullParser xmlParser) throws IOException, XmlPullParserException {
		String element = xmlParser.getName();
		if (element.equalsIgnoreCase("CommonServiceOutput")) {
			GeneralUtils.parseAndStoreSecond(xmlIn,xmlParser, fields, fieldMember);

		} else if ("results".equalsIgnoreCase(element)) {
			// The element name and the SignResult type tell the helper what item type to build for
			// the results list.
			AppUtils.parseElements(fieldMember, element, SignResult.class, fields, xmlIn, xmlParser);

		} else {

			// This reads until the END_TAG with the same name, keeping the last TEXT event
			// for a known key.
			do {
				if (xmlParser.getEventType() == XmlPullParser.END_TAG && element.equals(xmlParser.getName()))
					break;

				// This compares against the TEXT constant directly, where the other records use 4.
				if (xmlParser.next() == XmlPullParser.TEXT && fields.containsKey(fieldMember))
					fields.put(fieldMember, xmlParser.getText());

			}
			while (true);
		}
	}

	@Override
	public CommonServiceOutput getCommonServiceOutput(){
		// Returns null until something has been stored under this key.
		return ((CommonServiceOutput)fields.get("CommonServiceOutput"));
	}
}
