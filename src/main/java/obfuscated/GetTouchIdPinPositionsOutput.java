/*
 * Describes the response holding a common service output and a PIN. The constructor passes null to
 * the parent and then replaces `fields` with an insertion-ordered `LinkedHashMap` holding both
 * keys as required. A `CommonServiceOutput` element is handed to
 * `CommonUtils.parseAndStoreSecond`. Any other element is read by stepping the parser to that
 * element's end tag and storing its text.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetTouchIdPinPositionsOutput extends PukResponse {

    public GetTouchIdPinPositionsOutput() {

        // The `fields` and `requiredFields` set up by the parent are replaced below, so only
        // `CommonServiceOutput` and `Pin` are tracked.
        super(null);
        this.rootElement = "GetTouchIdPinPositionsOutput";
        this.fields = new LinkedHashMap<>();
        this.fields.put("CommonServiceOutput", null);
        this.fields.put("Pin", null);

        this.requiredFields = new ArrayList<>(
                Arrays.asList(
                    "CommonServiceOutput",
                    "Pin"
                )
        );
    }

    @Override
    public void parseElement(final String nodeValue, final InputStream xmlStream, final XmlPullParser xmlStsResponse)
            throws IOException, XmlPullParserException {

        final String name = xmlStsResponse.getName();

        // This match ignores case, while the end-tag check in the loop below compares names
        // exactly.
        if (name.equalsIgnoreCase("CommonServiceOutput")) {
            CommonUtils.parseAndStoreSecond(xmlStream, xmlStsResponse, this.fields, nodeValue);
        } else {
            int eventType = xmlStsResponse.getEventType();

            // Read text until the end tag of the current element
            while (eventType != XmlPullParser.END_TAG || !name.equals(xmlStsResponse.getName())) {

                eventType = xmlStsResponse.next();

                // Text is stored under `nodeValue`, not under the element name, and only if that
                // key was declared. Each text event overwrites the last, so the final text before
                // the end tag wins.
                if (eventType == XmlPullParser.TEXT && this.fields.containsKey(nodeValue)) {
                    this.fields.put(nodeValue, xmlStsResponse.getText());
                }
            }
        }
    }

    @Override
    public CommonServiceOutput getCommonServiceOutput() {
        // The cast throws `ClassCastException` if the stored value is not a `CommonServiceOutput`;
        // it returns null before that element is parsed.
        return (CommonServiceOutput) this.fields.get("CommonServiceOutput");
    }
}
