/*
 * Builds a request record holding the common service block and a username, and it can also read
 * the same fields back from XML.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PasswordCredentialPositionsInput extends XmlRecord {


	/**
	 * Both keys are first set to null and then to the given values, so the order in the map stays
	 * fixed; a null argument is stored as it is.
	 */
	public PasswordCredentialPositionsInput(CommonServiceInput commonServiceInput, String username) {
		rootElement = "PasswordCredentialPositionsInput";
		fields = new LinkedHashMap<>();
		fields.put("CommonServiceInput", null);
		fields.put("Username", null);
		requiredFields = new ArrayList<>(Arrays.asList("CommonServiceInput", "Username"));
		fields.put("CommonServiceInput", commonServiceInput);
		fields.put("Username", username);
	}

	@Override
	public void parseElement(String element, InputStream xmlIn, XmlPullParser xmlParser) throws IOException, XmlPullParserException {
		// This is the current start tag's name, which is also used to find its matching end tag.
		String node = xmlParser.getName();

		if (node.equalsIgnoreCase("CommonServiceInput")) {
			// The nested input block goes to the First helper, unlike the output records in this
			// code.
			GeneralUtils.parseAndStoreFirst(xmlIn, xmlParser, fields, element);

		} else {
			// The loop ends on the END_TAG named like node. TEXT is stored only when
			// element is a known key, and the last text wins.
			do {
				if (xmlParser.getEventType() == XmlPullParser.END_TAG && node.equals(xmlParser.getName()))
					break;

				// Code 4 is XmlPullParser.TEXT; next() is called before the check, so the start
				// tag is passed over.
				int hereee = xmlParser.next();
				if (hereee == 4 && fields.containsKey(element))
					fields.put(element, xmlParser.getText());

			}
			while (true);
		}
	}
}
