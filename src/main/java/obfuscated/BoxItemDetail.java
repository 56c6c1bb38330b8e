/*
 * A name/value pair read from a BoxItemDetail XML element into the XmlRecord field map. Both keys
 * start as null and are listed as required, and the getters cast the stored text back to String.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BoxItemDetail extends XmlRecord {

    private static final String TAG_NAME = "Name";
    private static final String TAG_VALUE = "Value";


    public BoxItemDetail() {
        super();

        rootElement = "BoxItemDetail";
        fields = new LinkedHashMap<String, Object>();
        fields.put(TAG_NAME, null);
        fields.put(TAG_VALUE, null);
        requiredFields = new ArrayList<String>(Arrays.asList(new String[]{TAG_NAME,TAG_VALUE}));



    }

    @Override
    public void parseElement(String name, InputStream is, XmlPullParser parser) throws IOException, XmlPullParserException {
        String tag = parser.getName();
        // Advances the parser to the closing tag of the current element and stores each text node
        // under name when name is a known key. For example, <Value>12</Value> leaves Value mapped
        // to "12".
        while (parser.getEventType() != XmlPullParser.END_TAG || !tag.equals(parser.getName())) {
            if (parser.next() == XmlPullParser.TEXT && fields.containsKey(name)) {
                fields.put(name, parser.getText());
            }
        }

    }


    public String getName(){
        return (String)fields.get(TAG_NAME);
    }

    public String getValue(){
        return (String)fields.get(TAG_VALUE);
    }

}
