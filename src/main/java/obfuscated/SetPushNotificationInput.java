/*
 * Request record named SetPushNotificationInput with required SystemDevice and NotificationToken
 * fields. The constructor first registers null placeholders, marks them required, and then stores
 * the given values and the CommonServiceInput entry. parseElement sends a nested
 * CommonServiceInput element to GeneralUtils.parseAndStoreFirst and reads the text of any other
 * element into fields through AppUtils.readTextIntoMap.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SetPushNotificationInput extends CommonServiceInputRecord {
	
	public SetPushNotificationInput (CommonServiceInput commonServiceInput, String systemDevice, String token) {
		super(commonServiceInput);
		rootElement = "SetPushNotificationInput";
		fields.put("SystemDevice", null);
		fields.put("NotificationToken", null);
		requiredFields.add("SystemDevice");
		requiredFields.add("NotificationToken");
		fields.put("CommonServiceInput", commonServiceInput);
		fields.put("SystemDevice", systemDevice);
		fields.put("NotificationToken", token);
	}

	@Override
	public void parseElement(String text, InputStream input, XmlPullParser xmlParser) throws IOException, XmlPullParserException {
		String textLocalName = xmlParser.getName();
		// The tag name is compared without regard to case.
		if ("CommonServiceInput".equalsIgnoreCase(textLocalName)) {
			GeneralUtils.parseAndStoreFirst(input, xmlParser, fields, text);
		} else {
			AppUtils.readTextIntoMap(text, textLocalName, fields, xmlParser);
		}
	}
}
