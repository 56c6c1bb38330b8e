/*
 * Request record rooted at SignOperation with six required fields set by the constructor.
 * parseElement reads any element's text into the key named by current, so parsed values arrive as
 * Strings even where the constructor stored booleans or an int.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SignOperation extends XmlRecord {

    /**
     * Creates a new sign operation.
     */
    public SignOperation(final String id, final String signature, final boolean wait, final boolean restrictAccess,
                         final boolean forceDuplicatedOperation, final int flagSfwf) {

        // set event
        rootElement = "SignOperation";
        fields = new LinkedHashMap<String, Object>();
        requiredFields = new ArrayList<String>();

        fields.put("ID", null);
        fields.put("Signature", null);
        fields.put("Wait", null);
        fields.put("RestrictAccess", null);
        fields.put("ForceDuplicatedOperation", null);
        fields.put("FlagSFWF", null);

        requiredFields.add("ID");
        requiredFields.add("Signature");
        requiredFields.add("Wait");
        requiredFields.add("RestrictAccess");
        requiredFields.add("ForceDuplicatedOperation");
        requiredFields.add("FlagSFWF");

        fields.put("ID", id);
        fields.put("Signature", signature);
        // The primitives are autoboxed, so Wait, RestrictAccess and ForceDuplicatedOperation hold
        // Boolean and FlagSFWF holds Integer.
        fields.put("Wait", wait);
        fields.put("RestrictAccess", restrictAccess);
        fields.put("ForceDuplicatedOperation", forceDuplicatedOperation);
        fields.put("FlagSFWF", flagSfwf);
    }


    @Override
    public void parseElement(final String current, final InputStream inputStream, final XmlPullParser parser)
            throws IOException, XmlPullParserException {

        final String name = parser.getName();
        int event = parser.getEventType();

        // Advances until the END_TAG bearing the opening element's name; an empty element yields
        // no TEXT event and leaves the previous value in place.
        while (event != XmlPullParser.END_TAG || !name.equals(parser.getName())) {

            event = parser.next();

            if (event == XmlPullParser.TEXT) {
                // Keys not declared in the constructor are never added, so unexpected elements are
                // dropped.
                if (fields.containsKey(current)) {
                    fields.put(current, parser.getText());
                }
            }
        }
    }
}
