/*
 * XML record for SecurityCredentials with five fields, of which only CredentialType is required.
 * The no-argument constructor declares the keys with null values, and the five-argument
 * constructor runs it first and then fills them. parseElement steps through parser events until
 * the end tag of the element it started on. It stores each text event under the str key when that
 * key is declared. The two getters return their entries cast to String.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SecurityCredentials extends XmlRecord {

	private static final String CREDENTIAL_TYPE = "CredentialType";

	private static final String CREDENTIAL_VALUE = "CredentialValue";

	private static final String TOKEN_CARD_SUFFIX = "TokenCardSuffix";

	private static final String TRANSACTION_CORRELATION_ID = "TransactionCorrelationId";

	private static final String IS_FORCE_DUPLICATE_OPERATION = "IsForceDuplicateOperation ";

	public String cachedValue;

	public SecurityCredentials() {
		rootElement = "SecurityCredentials";
		fields = new LinkedHashMap<String, Object>();
		fields.put(CREDENTIAL_TYPE, null);
		fields.put(CREDENTIAL_VALUE, null);
		fields.put(TOKEN_CARD_SUFFIX, null);
		fields.put(TRANSACTION_CORRELATION_ID, null);
		fields.put(IS_FORCE_DUPLICATE_OPERATION, null);
		requiredFields = new ArrayList(Arrays.asList(CREDENTIAL_TYPE));
	}

	@Override
	public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
		String name = xmlPullParser.getName();
		// Stops only at an END_TAG whose name matches the tag the parser was on at entry. Nested
		// tags with other names are stepped over.
		while (xmlPullParser.getEventType() != XmlPullParser.END_TAG || !name.equals(xmlPullParser.getName())) {
			// next() advances before the check, so the entry event itself is never examined. With
			// several text events, the last one wins.
			if (xmlPullParser.next() == XmlPullParser.TEXT && fields.containsKey(str)) {
				fields.put(str, xmlPullParser.getText());
			}
		}
	}

	public String getCredentialValue() {
		return (String) fields.get(CREDENTIAL_VALUE);
	}

	public String getTokenCardSuffix() {
		return (String) fields.get(TOKEN_CARD_SUFFIX);
	}

	public SecurityCredentials(String credentialType, String credentialValue, String tokenCardSuffix, String transactionCorrelationId, Boolean forceDuplicateOperation) {
		// Runs the default setup first, so rootElement, the key order and the required list exist
		// before the values replace the nulls.
		this();
		fields.put(CREDENTIAL_TYPE, credentialType);
		fields.put(CREDENTIAL_VALUE, credentialValue);
		fields.put(TOKEN_CARD_SUFFIX, tokenCardSuffix);
		fields.put(TRANSACTION_CORRELATION_ID, transactionCorrelationId);
		// Stored as a Boolean rather than a String; neither getter reads it.
		fields.put(IS_FORCE_DUPLICATE_OPERATION, forceDuplicateOperation);
	}
}
