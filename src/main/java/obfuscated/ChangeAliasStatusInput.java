/*
 * Request record for changing an alias's status. The constructor registers three required fields
 * in a fixed order and fills them from its arguments, on top of what the parent record sets up.
 * parseElement rebuilds the fields from XML, choosing a handler by the current tag's name.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChangeAliasStatusInput
  extends CommonServiceInputRecord
{
  public ChangeAliasStatusInput(CommonServiceInput commonServiceInput, SecurityCredentials securityCredentials, String aliasValue, Short aliasStatusId)
  {
    super(commonServiceInput);
    this.rootElement = "ChangeAliasStatusInput";
    // The null placeholders fix each key's place in the LinkedHashMap; the puts that follow change
    // only values, not that order.
    this.fields.put("SecurityCredentials", null);
    this.fields.put("AliasValue", null);
    this.fields.put("AliasStatusId", null);
    this.requiredFields.add("SecurityCredentials");
    this.requiredFields.add("AliasValue");
    this.requiredFields.add("AliasStatusId");
    this.fields.put("SecurityCredentials", securityCredentials);
    this.fields.put("AliasValue", aliasValue);
    this.fields.put("AliasStatusId", aliasStatusId);
  }
  
  @Override
  public void parseElement(String key, InputStream stream, XmlPullParser parser)
    throws IOException, XmlPullParserException
  {
    String name = parser.getName();
    // Tag names match regardless of case, so "securitycredentials" takes the same branch.
    if ("CommonServiceInput".equalsIgnoreCase(name))
    {
      GeneralUtils.parseAndStoreFirst(stream, parser, this.fields, key);
      return;
    }
    if ("SecurityCredentials".equalsIgnoreCase(name))
    {
      LinkedHashMap<String, Object> fieldMap = this.fields;
      SecurityCredentials credentials = new SecurityCredentials();
      credentials.parse(stream, parser);
      // The parsed credentials object is stored under the caller's key, not under the tag name.
      fieldMap.put(key, credentials);
      return;
    }
    AppUtils.readTextIntoMap(key, name, this.fields, parser);
  }
}
