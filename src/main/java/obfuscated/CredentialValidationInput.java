/*
 * Adds a required SecurityCredentials entry to the common service input record. The entry is set
 * at construction and can be refilled from XML by dispatching on the current element's name.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CredentialValidationInput extends CommonServiceInputRecord {
    public CredentialValidationInput(CommonServiceInput commonServiceInput, SecurityCredentials securityCredentials) {
        super(commonServiceInput);
        this.rootElement = "CredentialValidationInput";
        this.fields.put("SecurityCredentials", null);
        this.requiredFields.add("SecurityCredentials");
        this.fields.put("SecurityCredentials", securityCredentials);
    }

    @Override
    public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        // Names match case-insensitively, and any other element is ignored here; str is passed to
        // each helper as the map key.
        if ("CommonServiceInput".equalsIgnoreCase(name)) {
            CommonUtils.parseAndStoreFirst(inputStream, xmlPullParser, this.fields, str);
        } else if ("SecurityCredentials".equalsIgnoreCase(name)) {
            AccountUtils.parseElements(str, name, SecurityCredentials.class, this.fields, inputStream, xmlPullParser);
        }
    }
}
