/*
 * Record for a SharePointPC XML element; parseElement sends the PropertySPPCList tag to a list
 * parser of PropertySppcEntry items and reads every other tag as text into fields.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SharePointPCOutput extends XmlRecord {

    public SharePointPCOutput() {
        this.rootElement = "SharePointPC";
        // A LinkedHashMap keeps Title, Description and WithdrawInfo in the order they are put.
        this.fields = new LinkedHashMap<>();
        this.fields.put("Title", null);
        this.fields.put("Description", null);
        this.fields.put("WithdrawInfo", null);
        // requiredFields is the list returned by GeneralUtils.putAndNewList, called with fields,
        // the PropertySPPCList key and null.
        this.requiredFields = GeneralUtils.putAndNewList(this.fields, "PropertySPPCList", null);
    }

    @Override
    public void parseElement(String sessionId, InputStream input, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        final String tag = parser.getName();
        if ("PropertySPPCList".equalsIgnoreCase(tag)) {
            AppUtils.parseElements(sessionId, tag, PropertySppcEntry.class, this.fields, input, parser);
        } else {
            AppUtils.readTextIntoMap(sessionId, tag, this.fields, parser);
        }
    }
}
