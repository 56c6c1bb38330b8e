/*
 * Represents the common request header read and written as XML under the root CommonServiceInput.
 * It holds request, session, device, language, user context and key fields in an insertion-ordered
 * map. Only RequestId, TargetSystem and Language are marked required. When parsing, a UserContext
 * element is read into a nested UserContext object and every other element as text. When writing,
 * toXml renames the nested object's root tags to UserContext.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommonServiceInput extends XmlRecord {
    public CommonServiceInput() {
        this.rootElement = "CommonServiceInput";
        this.fields = new LinkedHashMap<String, Object>();
        this.fields.put("RequestId", null);
        this.fields.put("TargetSystem", null);
        this.fields.put("TargetInfrastructure", null);
        this.fields.put("SessionId", null);
        this.fields.put("DeviceId", null);
        this.fields.put("SourceAddress", null);
        this.fields.put("Language", null);
        this.fields.put("DeviceModel", null);
        this.fields.put("SourceSystem", null);
        this.fields.put("UserContext", null);
        this.fields.put("OperationInputType", null);
        this.fields.put("IsToSFWF", null);
        this.fields.put("EncryptedKey", null);
        this.fields.put("EncryptedRequest", null);
        this.fields.put("HTTPSKey", null);
        this.fields.put("ClientApplicationVersion", null);
        this.fields.put("CorrelationId", null);
        this.fields.put("Fingerprint", null);
        this.fields.put("ClientApplicationVersionId", null);
        ArrayList arrayList = new ArrayList();
        this.requiredFields = arrayList;
        arrayList.add("RequestId");
        this.requiredFields.add("TargetSystem");
        this.requiredFields.add("Language");
    }

    @Override
    public void parseElement(String key, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String elementName = xmlPullParser.getName();
        // Matching ignores case, so any casing of UserContext goes to the nested parser.
        if (elementName.equalsIgnoreCase("UserContext")) {
            AppUtils.parseElements(key, elementName, UserContext.class, this.fields, inputStream, xmlPullParser);
        } else {
            AppUtils.readTextIntoMap(key, elementName, this.fields, xmlPullParser);
        }
    }

    /**
     * This is the only setter the class defines; other values arrive through parsing.
     */
    public void setSessionId(String sessionId) {
        this.fields.put("SessionId", sessionId);
    }

    @Override
    public String toXml(boolean firstFlag, boolean secondFlag) {
        // The nested user context is serialized under its own root name; rename it to the field's element name
        return super.toXml(firstFlag, secondFlag).replace("<" + new UserContext().rootElement + ">", "<UserContext>").replace("</" + new UserContext().rootElement + ">", "</UserContext>");
    }
}
