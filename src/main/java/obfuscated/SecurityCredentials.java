package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Credential record. It holds five values, but only CredentialType is in orderedKeys.
 */
public class SecurityCredentials extends XmlRecord {

	private static final String CREDENTIAL_TYPE = "CredentialType";

	private static final String CREDENTIAL_VALUE = "CredentialValue";

	private static final String TOKEN_CARD_SUFFIX = "TokenCardSuffix";

	private static final String TRANSACTION_CORRELATION_ID = "TransactionCorrelationId";

	/**
	 * The key ends with a space, so lookups must go through this constant rather than a retyped
	 * name.
	 */
	private static final String IS_FORCE_DUPLICATE_OPERATION = "IsForceDuplicateOperation ";

	public String cachedValue;

	public SecurityCredentials() {
		elementName = "SecurityCredentials";
		values = new LinkedHashMap<String, Object>();
		values.put(CREDENTIAL_TYPE, null);
		values.put(CREDENTIAL_VALUE, null);
		values.put(TOKEN_CARD_SUFFIX, null);
		values.put(TRANSACTION_CORRELATION_ID, null);
		values.put(IS_FORCE_DUPLICATE_OPERATION, null);
		orderedKeys = new ArrayList(Arrays.asList(CREDENTIAL_TYPE));
	}

	@Override
	public void readElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
		String name = xmlPullParser.getName();
		// Reads up to the end tag of the element it started on. Text is stored under str, not
		// under the element name, and only when str is already a key.
		while (xmlPullParser.getEventType() != XmlPullParser.END_TAG || !name.equals(xmlPullParser.getName())) {
			if (xmlPullParser.next() == XmlPullParser.TEXT && values.containsKey(str)) {
				values.put(str, xmlPullParser.getText());
			}
		}
	}

	public String getCredentialValue() {
		return (String) values.get(CREDENTIAL_VALUE);
	}

	public String getTokenCardSuffix() {
		return (String) values.get(TOKEN_CARD_SUFFIX);
	}

	/**
	 * Arguments in order: credential type, credential value, token card suffix, correlation id,
	 * force-duplicate flag. Each one overwrites the null set up by this().
	 */
	public SecurityCredentials(String str, String str2, String str3, String str4, Boolean bool) {
		this();
		values.put(CREDENTIAL_TYPE, str);
		values.put(CREDENTIAL_VALUE, str2);
		values.put(TOKEN_CARD_SUFFIX, str3);
		values.put(TRANSACTION_CORRELATION_ID, str4);
		values.put(IS_FORCE_DUPLICATE_OPERATION, bool);
	}
}
