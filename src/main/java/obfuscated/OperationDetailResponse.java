/*
 * Response record for one operation's detail: the constructor reserves the FieldValues key,
 * parseElement fills it, and getFieldValues reads it back.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Detail of an operation (operations/{id}): its labelled values.
 */
public class OperationDetailResponse extends BaseServiceOutput {
    public OperationDetailResponse() {
        super(null);
        this.rootElement = "OperationDetailOutput";
        this.fields.put("FieldValues", null);
    }

    @Override
    public void parseElement(String key, InputStream inputStream, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        // The tag is matched ignoring case. The FieldValues list goes to AppUtils.parseElements
        // with FieldValue as the item type and this record's fields map, and every other element
        // goes to the base parser.
        if (parser.getName().equalsIgnoreCase("FieldValues")) {
            AppUtils.parseElements(key, parser.getName(), FieldValue.class, this.fields,
                    inputStream, parser);
        } else {
            super.parseElement(key, inputStream, parser);
        }
    }

    public FieldValue[] getFieldValues() {
        return (FieldValue[]) this.fields.get("FieldValues");
    }
}
