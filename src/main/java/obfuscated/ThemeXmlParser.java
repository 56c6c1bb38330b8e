/*
 * Reads a Theme XML element into IdParentTheme, IdTheme and ThemeName, all three listed as
 * required. parseElement stores the text inside the current element under the given key, but only
 * when that key was seeded here.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ThemeXmlParser extends XmlRecord {
    public ThemeXmlParser() {
        this.rootElement = "Theme";
        // The null seeds matter because parseElement stores text only for keys already in the map;
        // LinkedHashMap keeps them in this order.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        this.fields = linkedHashMap;
        linkedHashMap.put("IdParentTheme", null);
        this.fields.put("IdTheme", null);
        this.fields.put("ThemeName", null);
        this.requiredFields = new ArrayList(Arrays.asList("IdParentTheme", "IdTheme", "ThemeName"));
    }

    @Override // obfuscated.XmlRecord
    public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        // Expects the parser on the element's start tag. The loop advances to the end tag with the
        // same name, and each text event overwrites the value stored under str.
        while (true) {
            if (xmlPullParser.getEventType() == XmlPullParser.END_TAG && name.equals(xmlPullParser.getName())) {
                return;
            }
            if (xmlPullParser.next() == XmlPullParser.TEXT && this.fields.containsKey(str)) {
                this.fields.put(str, xmlPullParser.getText());
            }
        }
    }
}
