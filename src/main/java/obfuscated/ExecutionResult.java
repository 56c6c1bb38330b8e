/*
 * Parses the OperationAuthorizationActionOutput reply. A Results element is read into the fields
 * map as an array of ExecutionResultItem records, any other element goes to the base parser, and
 * getResults reads the array back.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Answer to an authorization action on operations (operations/authorizations/actions): one result
 * per operation.
 */
public class ExecutionResult extends BaseServiceOutput {
    public ExecutionResult() {
        super(null);
        this.rootElement = "OperationAuthorizationActionOutput";
        this.fields.put("Results", null);
    }

    @Override
    public void parseElement(String key, InputStream inputStream, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        // The tag name is matched ignoring case, so Results in any letter case goes to the item
        // list parser.
        if (parser.getName().equalsIgnoreCase("Results")) {
            AppUtils.parseElements(key, parser.getName(), ExecutionResultItem.class, this.fields,
                    inputStream, parser);
        } else {
            super.parseElement(key, inputStream, parser);
        }
    }

    public ExecutionResultItem[] getResults() {
        // Null until a Results element has been parsed, since the constructor registers the key
        // with null.
        return (ExecutionResultItem[]) this.fields.get("Results");
    }
}
