/*
 * Request record for cancelling a standing order. The constructor fixes four fields in order,
 * marks three as required, then stores the given values. parseElement fills the same map from XML,
 * giving credentials their own object and reading the other elements as text.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StandingOrderCancellationInput extends CommonServiceInputRecord {
	public StandingOrderCancellationInput(CommonServiceInput commonServiceInput,
										  SecurityCredentials securityCredentials, Integer accountSequence, String transferId,
										  String transferType) {
		super(commonServiceInput);
		rootElement = "StandingOrderCancellationInput";
		// Putting each key with null first fixes its position in the LinkedHashMap; the later puts
		// replace values without moving keys.
		fields.put("SecurityCredentials", null);
		fields.put("AccountSequence", null);
		fields.put("TransferId", null);
		fields.put("TransferType", null);
		// TransferType is the only field not listed as required.
		requiredFields.add("SecurityCredentials");
		requiredFields.add("AccountSequence");
		requiredFields.add("TransferId");
		fields.put("SecurityCredentials", securityCredentials);
		fields.put("AccountSequence", accountSequence);
		fields.put("TransferId", transferId);
		fields.put("TransferType", transferType);
	}

	@Override
	public void parseElement(String key, InputStream inputStream,
								XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
		String str = xmlPullParser.getName();
		// Element names match regardless of case; a CommonServiceInput element is handed to the
		// shared helper with the map and key.
		if ("CommonServiceInput".equalsIgnoreCase(str)) {
			GeneralUtils.parseAndStoreFirst(inputStream, xmlPullParser, fields, key);
		} else if ("SecurityCredentials".equalsIgnoreCase(str)) {
			LinkedHashMap linkedHashMap = fields;
			SecurityCredentials securityCredentials = new SecurityCredentials();
			securityCredentials.parse(inputStream, xmlPullParser);
			// Credentials are stored as a parsed object under the caller's key, not as text.
			linkedHashMap.put(key, securityCredentials);
		} else {
			AppUtils.readTextIntoMap(key, str, fields, xmlPullParser);
		}
	}
}
