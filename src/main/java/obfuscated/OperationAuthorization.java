/*
 * Authorization record with root OperationAuthorization. Its fields start as User, Name,
 * SignatureProfile, AuthorizationType and Date, all null until parsed. parseElement stores each
 * element's text under key s through AccountUtils.readTextIntoMap, and the getters cast the stored
 * values to String.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OperationAuthorization extends XmlRecord
{
    public OperationAuthorization() {
        this.rootElement = "OperationAuthorization";
        this.fields = new LinkedHashMap<>();
        this.fields.put("User", null);
        this.fields.put("Name", null);
        this.fields.put("SignatureProfile", null);
        this.fields.put("AuthorizationType", null);
        this.fields.put("Date", null);
        (this.requiredFields = GeneralUtils.putAndNewList(this.fields, "AuthorizationChannel", null)).add("User");
        this.requiredFields.add("SignatureProfile");
        this.requiredFields.add("AuthorizationType");
        this.requiredFields.add("Date");
    }
    
    @Override
    public void parseElement(final String s, final InputStream inputStream, final XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        AccountUtils.readTextIntoMap(s, xmlPullParser.getName(), this.fields, xmlPullParser);
    }
    
    public String getAuthorizationType() {
        return (String)this.fields.get("AuthorizationType");
    }
    
    public String getName() {
        return (String)this.fields.get("Name");
    }
}
