/*
 * Builds a workflow submission request with one required `RequestId` field. It parses XML back
 * into the field map: `CommonServiceInput` elements go to `CommonUtils.parseAndStoreFirst`, and
 * other elements go to `AccountUtils.readTextIntoMap`.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SendToWorkflowInput extends DataInput {

    public SendToWorkflowInput(final CommonServiceInput commonServiceInput, final Integer requestId) {
        super(commonServiceInput);
        this.rootElement = "SendToWorkflowInput";
        // The null placeholder is immediately replaced by `requestId`; a null id stays null.
        this.fields.put("RequestId", null);
        this.requiredFields.add("RequestId");
        this.fields.put("RequestId",requestId);
    }

    @Override
    public void parseElement(final String nodeValue, final InputStream xmlStream, final XmlPullParser xmlStsResponse)
            throws IOException, XmlPullParserException {

        final String name = xmlStsResponse.getName();

        // The name is compared ignoring case.
        if ("CommonServiceInput".equalsIgnoreCase(name)) {
            CommonUtils.parseAndStoreFirst(xmlStream, xmlStsResponse, this.fields, nodeValue);
        } else {
            AccountUtils.readTextIntoMap(nodeValue, name, this.fields, xmlStsResponse);
        }
    }
}
