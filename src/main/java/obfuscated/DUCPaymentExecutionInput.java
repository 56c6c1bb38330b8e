package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DUCPaymentExecutionInput extends DataInput
{
	/**
	 * Any argument may be null, and the matching field then stays null. Keys are first put with
	 * null so their order is fixed; in a LinkedHashMap, a later put to an existing key keeps its
	 * place.
	 */
	public DUCPaymentExecutionInput(CommonServiceInput commonServiceInput, SecurityCredentials securityCredential, Integer accountSequence, String NIF, String DUCNumber, Double amount)
	{
		super(commonServiceInput);
		super.recordName = "DUCPaymentExecutionInput";
		// Add LinkedHashMap fields and initialize them to null
		super.fieldValues.put("SecurityCredentials", null);
		super.fieldValues.put("AccountSequence", null);
		super.fieldValues.put("NIF", null);
		super.fieldValues.put("DUCNumber", null);
		super.fieldValues.put("Amount", null);
		// Add fields to order list
		super.fieldOrder.add("SecurityCredentials");
		super.fieldOrder.add("AccountSequence");
		super.fieldOrder.add("NIF");
		super.fieldOrder.add("DUCNumber");
		super.fieldOrder.add("Amount");
		// Set value to record
		super.fieldValues.put("SecurityCredentials", securityCredential);
		super.fieldValues.put("AccountSequence", accountSequence);
		super.fieldValues.put("NIF", NIF);
		super.fieldValues.put("DUCNumber", DUCNumber);
		super.fieldValues.put("Amount", amount);
	}
	
	@Override
	public void parseField(String fieldName, InputStream in, XmlPullParser parser) throws IOException, XmlPullParserException
	{
		// Tag names are matched ignoring case.
		String complexChildTagName = parser.getName();
		if ("CommonServiceInput".equalsIgnoreCase(complexChildTagName)) //$NON-NLS-1$
		{
			GeneralUtils.parseAndStoreFirst(in, parser, super.fieldValues, fieldName);
		}
		else if ("SecurityCredentials".equalsIgnoreCase(complexChildTagName))
		{
			// A new SecurityCredentials record parses the element and replaces the value stored
			// under fieldName.
			XmlRecord securityCredential = new SecurityCredentials();
			securityCredential.parse(in, parser);
			super.fieldValues.put(fieldName, securityCredential);
		}
		else
		{
			// Every other tag, such as AccountSequence, NIF, DUCNumber or Amount, is read through
			// readTextIntoMap.
			AppUtils.readTextIntoMap(fieldName, complexChildTagName, super.fieldValues, parser);
		}
	}
}
