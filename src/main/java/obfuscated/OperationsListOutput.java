/*
 * Response record whose parseElement routes each XML tag by name into fields: a
 * CommonServiceOutput block, a list of OperationDetails entries under Operations, or plain text
 * values such as MorePages.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OperationsListOutput extends BaseServiceOutput {

    public OperationsListOutput() {
        super(null);
        this.rootElement = "OperationsListOutput";
        this.fields.put("Operations", null);
        this.fields.put("MorePages", null);
        this.requiredFields.add("Operations");
        this.requiredFields.add("MorePages");
    }

    @Override
    public void parseElement(String sessionId, InputStream input, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        final String tag = parser.getName();
        // Tag names are compared ignoring case, so CommonServiceOutput and commonserviceoutput
        // take the same branch; any unmatched tag falls back to having its text read into fields.
        if ("CommonServiceOutput".equalsIgnoreCase(tag)) {
            GeneralUtils.parseAndStoreSecond(input, parser, this.fields, sessionId);
        } else if ("Operations".equalsIgnoreCase(tag)) {
            AppUtils.parseElements(sessionId, tag, OperationDetails.class, this.fields, input, parser);
        } else {
            AppUtils.readTextIntoMap(sessionId, tag, this.fields, parser);
        }
    }

}
