package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CredentialValidationInput extends CommonServiceInputRecord {
    /**
     * Adds SecurityCredentials after the inherited fields, so it comes last in both values and
     * fieldNames.
     */
    public CredentialValidationInput(CommonServiceInput commonServiceInput, SecurityCredentials securityCredentials) {
        super(commonServiceInput);
        this.elementName = "CredentialValidationInput";
        this.values.put("SecurityCredentials", null);
        this.fieldNames.add("SecurityCredentials");
        this.values.put("SecurityCredentials", securityCredentials);
    }

    @Override
    public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        // Names match case-insensitively. Any other child element is ignored.
        if ("CommonServiceInput".equalsIgnoreCase(name)) {
            CommonUtils.parseAndStoreFirst(inputStream, xmlPullParser, this.values, str);
        } else if ("SecurityCredentials".equalsIgnoreCase(name)) {
            AccountUtils.parseElements(str, name, SecurityCredentials.class, this.values, inputStream, xmlPullParser);
        }
    }
}
