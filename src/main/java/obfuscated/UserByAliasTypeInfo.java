/*
 * Holds the fields of a UserByAliasType XML element in an ordered map keyed by child element name.
 * parseElement copies each child's text into that map, so values stay null until they are parsed.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UserByAliasTypeInfo extends XmlRecord {
    public UserByAliasTypeInfo() {
        this.rootElement = "UserByAliasType";
        // A LinkedHashMap keeps the fields in the order they are put in.
        this.fields = new LinkedHashMap<>();
        this.fields.put("AliasValueId", null);
        this.fields.put("DeviceId", null);
        // DeviceModel is added to the fields through GeneralUtils.putAndNewList, whose returned
        // list becomes the required list; AliasValueId is then appended to it.
        this.requiredFields = GeneralUtils.putAndNewList(this.fields, "DeviceModel", null);
        this.requiredFields.add("AliasValueId");
    }

    @Override
    public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        AppUtils.readTextIntoMap(str, xmlPullParser.getName(), this.fields, xmlPullParser);
    }

    public String getAliasValueId() {
        // Returns null if the element had no AliasValueId child.
        return (String) this.fields.get("AliasValueId");
    }
}
