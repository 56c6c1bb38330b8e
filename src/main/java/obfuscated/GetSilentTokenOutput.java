/*
 * Represents a service response parsed from XML under the root GetSilentTokenOutput, carrying a
 * CommonServiceOutput and a token string. The constructor passes null to BaseServiceOutput and
 * adds Token to the map through GeneralUtils.putAndNewList. It then marks CommonServiceOutput and
 * Token as required. parseElement hands a CommonServiceOutput element to
 * GeneralUtils.parseAndStoreSecond and stores the last text of other known elements as strings.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetSilentTokenOutput extends BaseServiceOutput {
    public GetSilentTokenOutput() {
        super(null);
        this.rootElement = "GetSilentTokenOutput";
        this.fields = new LinkedHashMap<String, Object>();
        this.requiredFields = GeneralUtils.putAndNewList(this.fields, "Token", null);
        this.requiredFields.add("CommonServiceOutput");
        this.requiredFields.add("Token");
    }

    @Override
    public void parseElement(String key, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String elementName = xmlPullParser.getName();
        if (elementName.equalsIgnoreCase("CommonServiceOutput")) {
            GeneralUtils.parseAndStoreSecond(inputStream, xmlPullParser, this.fields, key);
        } else {
            while (xmlPullParser.getEventType() != XmlPullParser.END_TAG || !elementName.equals(xmlPullParser.getName())) {
                // An element whose key is not already in fields is read to its end tag and
                // dropped.
                if (xmlPullParser.next() == XmlPullParser.TEXT && this.fields.containsKey(key)) {
                    this.fields.put(key, xmlPullParser.getText());
                }
            }
        }
    }

    @Override
    public CommonServiceOutput getCommonServiceOutput() {
        return (CommonServiceOutput)this.fields.get("CommonServiceOutput");
    }

    public String getToken() {
        return (String)this.fields.get("Token");
    }
}
