/*
 * Result record for a sign operation with four fields, of which only Executed and Message are
 * required. The getters convert stored values through AppUtils and supply defaults. parseElement
 * stores the text of a child element under its tag.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SignResult extends XmlRecord {

    public SignResult() {
        super();

        rootElement = "SignResult";

        fields = new LinkedHashMap<String, Object>();

        // The required list starts empty and is filled below, so ID and State are optional.
        requiredFields = new ArrayList<String>();
        fields.put("ID", null);
        fields.put("Executed", null);
        fields.put("Message", null);
        fields.put("State", null);

        // executed
        requiredFields.add("Executed");
        // message
        requiredFields.add("Message");
    }

    public Integer getId() {
        // Returns null when ID was never parsed or cannot be read as an integer by AppUtils.
        return AppUtils.getIntegerValue(fields, "ID");
    }

    public int getState() {
        Integer state = AppUtils.getIntegerValue(fields, "State");
        // A missing State becomes 0.
        return (state == null) ? 0 : state.intValue();
    }

    public boolean isExecuted() {
        Boolean executed = AppUtils.getBooleanValue(fields, "Executed");
        // Both null and false give false; only a stored true gives true.
        return (executed == null || !executed) ? false : true;
    }

    @Override
    public void parseElement(String fromTag, InputStream mIn,
                                XmlPullParser parser) throws IOException,
            XmlPullParserException {
        String fromTagUpper = parser.getName();

        // Advances to this element's END_TAG. The last TEXT event is kept, and only for known
        // field keys.
        while (!(parser.getEventType() == XmlPullParser.END_TAG
                && fromTagUpper.equals(parser.getName()))) {
            if (parser.next() == XmlPullParser.TEXT) {
                if (fields.containsKey(fromTag)) {
                    fields.put(fromTag, parser.getText());
                }
            }
        }
    }

}
