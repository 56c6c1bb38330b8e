/*
 * Request record holding credentials, an array of operation ids and an authorization action string
 * in DataInput's ordered field map, all three required in the order added. parseElement matches
 * child tags case-insensitively. Common service input goes to GeneralUtils.parseAndStoreFirst,
 * credentials go to AppUtils.parseElements as a SecurityCredentials record, and OperationIds is
 * read as a string array. Any other tag is read as text into the map.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OperationAuthorizationActionInput extends DataInput
{
	public OperationAuthorizationActionInput(CommonServiceInput commonServiceInput, SecurityCredentials securityCredential, String[] operationIds, String authorizationAction)
	{
		super(commonServiceInput);
		super.rootElement = "OperationAuthorizationActionInput";
		// Add LinkedHashMap fields and initialize them to null
		super.fields.put("SecurityCredentials", null);
		super.fields.put("OperationIds", null);
		super.fields.put("AuthorizationAction", null);
		// Add fields to order list
		super.requiredFields.add("SecurityCredentials");
		super.requiredFields.add("OperationIds");
		super.requiredFields.add("AuthorizationAction");
		// Set value to record
		super.fields.put("SecurityCredentials", securityCredential);
		// The array reference itself is stored, so later changes to it show up in the record.
		super.fields.put("OperationIds", operationIds);
		super.fields.put("AuthorizationAction", authorizationAction);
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
			AppUtils.parseElements(fieldName, complexChildTagName, SecurityCredentials.class, super.fields, in, parser);
		}
		else if ("OperationIds".equalsIgnoreCase(complexChildTagName))
		{
			// OperationIds needs its own reader because it holds a list of items, not a single
			// text value.
			AppUtils.readStringArrayIntoMap(fieldName, complexChildTagName, super.fields, parser);
		}
		else
		{
			AppUtils.readTextIntoMap(fieldName, complexChildTagName, super.fields, parser);
		}
	}
}
