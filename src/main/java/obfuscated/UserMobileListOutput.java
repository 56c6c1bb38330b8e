/*
 * Models a service reply that holds a list of user-by-alias entries, parsed from XML one child
 * element at a time. The constructor adds UserByAliasTypeList as a required field. parseElement
 * passes CommonServiceOutput and the list to dedicated helpers and reads any other element as text
 * into the field map under str.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UserMobileListOutput extends BaseServiceOutput {
    public UserMobileListOutput() {
        super(null);
        this.rootElement = "UserMobileListOutput";
        this.fields.put("UserByAliasTypeList", null);
        this.requiredFields.add("UserByAliasTypeList");
    }

    @Override // obfuscated.XmlRecord, obfuscated.BaseServiceOutput
    public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        LinkedHashMap<String, Object> linkedHashMap = this.fields;
        if (name.equalsIgnoreCase("CommonServiceOutput")) {
            GeneralUtils.parseAndStoreSecond(inputStream, xmlPullParser, linkedHashMap, str);
        } else if (name.equalsIgnoreCase("UserByAliasTypeList")) {
            // Each list item is built as a UserByAliasTypeInfo.
            AppUtils.parseElements(str, name, UserByAliasTypeInfo.class, linkedHashMap, inputStream, xmlPullParser);
        } else {
            AppUtils.readTextIntoMap(str, name, linkedHashMap, xmlPullParser);
        }
    }
}
