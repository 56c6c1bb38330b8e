/*
 * Describes a VisibleAccountUpdate XML record with two ordered fields, UniqueId and Visible, both
 * required. The no-argument form leaves both values null and the two-argument form fills them in.
 * Parsing passes each element's text and current tag name to a shared helper along with the field
 * map.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AccountVisibilityUpdate extends XmlRecord {

	public AccountVisibilityUpdate() {
		rootElement = "VisibleAccountUpdate";
		fields = new LinkedHashMap<>();
		fields.put("UniqueId", null);
		fields.put("Visible", null);
		requiredFields = new ArrayList<>(Arrays.asList("UniqueId", "Visible"));
	}

	/**
	 * Construct a request for making the account with the given uniqueId visible or not.
	 */
	public AccountVisibilityUpdate(String uniqueId, Boolean visible) {
		rootElement = "VisibleAccountUpdate";
		fields = new LinkedHashMap<>();
		// Keys go in as null first, so the LinkedHashMap fixes their order; the later puts replace
		// the values without moving the keys.
		fields.put("UniqueId", null);
		fields.put("Visible", null);
		requiredFields = new ArrayList<>(Arrays.asList("UniqueId", "Visible"));
		fields.put("UniqueId", uniqueId);
		fields.put("Visible", visible);
	}

	@Override
	public void parseElement(String text, InputStream is, XmlPullParser parser) throws IOException, XmlPullParserException {
		AppUtils.readTextIntoMap(text, parser.getName(), this.fields, parser);
	}

}
