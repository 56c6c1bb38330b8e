/*
 * Describes and parses a credential validation request record that has two required child
 * elements, CommonServiceInput and SecurityCredentials. The constructor sets the root element name
 * and registers both fields in insertion order. parseElement is then called for each child element
 * and stores the element under the given key.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CredentialInputParser extends CommonServiceInputRecord {

	public CredentialInputParser(final CommonServiceInput commonServiceInput) {
		super(commonServiceInput);
		rootElement = "ValidateCredentialInput ";

		fields = new LinkedHashMap<String, Object>();
		fields.put("CommonServiceInput", null);
		requiredFields = GeneralUtils.putAndNewList(fields, "SecurityCredentials", null);
		requiredFields.add("CommonServiceInput");
		requiredFields.add("SecurityCredentials");
	}

	@Override
	public void parseElement(final String key, final InputStream is, final XmlPullParser xpp) throws IOException, XmlPullParserException {
		final String name = xpp.getName();
		// Names match without regard to case; the common input is stored through
		// GeneralUtils.parseAndStoreFirst, and the credentials as a nested SecurityCredentials
		// record parsed from the same stream.
		if (name.equalsIgnoreCase("CommonServiceInput")) {
			GeneralUtils.parseAndStoreFirst(is, xpp, fields, key);
		} else if (name.equalsIgnoreCase("SecurityCredentials")) {
			final XmlRecord securityCredentials = new SecurityCredentials();
			securityCredentials.parse(is, xpp);
			fields.put(key, securityCredentials);
		} else {
			// Skip to the end of this element, keeping its text when the key is tracked
			while (xpp.getEventType() != XmlPullParser.END_TAG || !name.equals(xpp.getName())) {
				// For a tracked key each text event overwrites the last one, so the final text
				// before the end tag is kept; text for untracked keys is skipped.
				if (xpp.next() == XmlPullParser.TEXT) {
					if (fields.containsKey(key)) {
						fields.put(key, xpp.getText());
					}
				}
			}
		}
	}

}
