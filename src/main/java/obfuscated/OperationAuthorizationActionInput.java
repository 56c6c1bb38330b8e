package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OperationAuthorizationActionInput extends DataInput
{
	/**
	 * Each argument is stored as given, nulls included. Keys are first put with null so the map's
	 * key order matches fieldOrder, and later puts keep that order.
	 */
	public OperationAuthorizationActionInput(CommonServiceInput commonServiceInput, SecurityCredentials securityCredential, String[] operationIds, String authorizationAction)
	{
		super(commonServiceInput);
		super.recordName = "OperationAuthorizationActionInput";
		// Add LinkedHashMap fields and initialize them to null
		super.fieldValues.put("SecurityCredentials", null);
		super.fieldValues.put("OperationIds", null);
		super.fieldValues.put("AuthorizationAction", null);
		// Add fields to order list
		super.fieldOrder.add("SecurityCredentials");
		super.fieldOrder.add("OperationIds");
		super.fieldOrder.add("AuthorizationAction");
		// Set value to record
		super.fieldValues.put("SecurityCredentials", securityCredential);
		super.fieldValues.put("OperationIds", operationIds);
		super.fieldValues.put("AuthorizationAction", authorizationAction);
	}
	
	@Override
	public void parseField(String fieldName, InputStream in, XmlPullParser parser) throws IOException, XmlPullParserException
	{
		String complexChildTagName = parser.getName();
		if ("CommonServiceInput".equalsIgnoreCase(complexChildTagName)) //$NON-NLS-1$
		{
			GeneralUtils.parseAndStoreFirst(in, parser, super.fieldValues, fieldName);
		}
		else if ("SecurityCredentials".equalsIgnoreCase(complexChildTagName))
		{
			// SecurityCredentials is handed to AppUtils.parseElements with its class rather than
			// parsed here.
			AppUtils.parseElements(fieldName, complexChildTagName, SecurityCredentials.class, super.fieldValues, in, parser);
		}
		else if ("OperationIds".equalsIgnoreCase(complexChildTagName))
		{
			// OperationIds is read as a string array, matching the String[] set in the
			// constructor.
			AppUtils.readStringArrayIntoMap(fieldName, complexChildTagName, super.fieldValues, parser);
		}
		else
		{
			AppUtils.readTextIntoMap(fieldName, complexChildTagName, super.fieldValues, parser);
		}
	}
}
