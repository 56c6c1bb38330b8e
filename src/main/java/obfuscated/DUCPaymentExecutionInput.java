/*
 * Request record holding credentials, an account sequence, a NIF, a DUC number and an amount in
 * DataInput's ordered field map, with all five marked required in the order they are added.
 * parseElement matches each child tag case-insensitively. The common service input goes to
 * GeneralUtils.parseAndStoreFirst, security credentials are parsed into a new SecurityCredentials
 * record, and any other tag is read as text into the same map under the given field name.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DUCPaymentExecutionInput extends DataInput
{
	public DUCPaymentExecutionInput(CommonServiceInput commonServiceInput, SecurityCredentials securityCredential, Integer accountSequence, String NIF, String DUCNumber, Double amount)
	{
		super(commonServiceInput);
		super.rootElement = "DUCPaymentExecutionInput";
		// Add LinkedHashMap fields and initialize them to null
		super.fields.put("SecurityCredentials", null);
		super.fields.put("AccountSequence", null);
		super.fields.put("NIF", null);
		super.fields.put("DUCNumber", null);
		super.fields.put("Amount", null);
		// Add fields to order list
		super.requiredFields.add("SecurityCredentials");
		super.requiredFields.add("AccountSequence");
		super.requiredFields.add("NIF");
		super.requiredFields.add("DUCNumber");
		super.requiredFields.add("Amount");
		// Set value to record
		super.fields.put("SecurityCredentials", securityCredential);
		super.fields.put("AccountSequence", accountSequence);
		super.fields.put("NIF", NIF);
		super.fields.put("DUCNumber", DUCNumber);
		super.fields.put("Amount", amount);
	}
	
	@Override
	public void parseElement(String fieldName, InputStream in, XmlPullParser parser) throws IOException, XmlPullParserException
	{
		String complexChildTagName = parser.getName();
		if ("CommonServiceInput".equalsIgnoreCase(complexChildTagName)) //$NON-NLS-1$
		{
			GeneralUtils.parseAndStoreFirst(in, parser, super.fields, fieldName);
		}
		else if ("SecurityCredentials".equalsIgnoreCase(complexChildTagName))
		{
			// The nested record consumes its own element before being stored under fieldName.
			XmlRecord securityCredential = new SecurityCredentials();
			securityCredential.parse(in, parser);
			super.fields.put(fieldName, securityCredential);
		}
		else
		{
			AppUtils.readTextIntoMap(fieldName, complexChildTagName, super.fields, parser);
		}
	}
}
