/*
 * Request record for renaming an account. It adds two required fields, AccountSequence and
 * NewAccountName, to the common service input entries set up by the parent class.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChangeAccountNameInput extends CommonServiceInputRecord {

    public ChangeAccountNameInput(CommonServiceInput common_service_input, String account, String name) {
        super(common_service_input);
        rootElement = "ChangeAccountNameInput";

        // Keys are seeded with null and listed as required before their values are set, matching
        // how the other records build their maps.
        fields.put("AccountSequence", null);
        fields.put("NewAccountName", null);

        requiredFields.add("AccountSequence");
        requiredFields.add("NewAccountName");
        // The account argument is stored as a String under AccountSequence.
        fields.put("AccountSequence", account);
        fields.put("NewAccountName", name);
    }

    @Override
    public void parseElement(String key, InputStream in, XmlPullParser parser) throws IOException, XmlPullParserException {
        String name = parser.getName();
        // The nested common input goes through its own parser. Every other child is read as plain
        // text into its key.
        if (name.equalsIgnoreCase("CommonServiceInput")) {
            GeneralUtils.parseAndStoreFirst(in, parser, fields, key);
        } else {
            AppUtils.readTextIntoMap(key, name, fields, parser);
        }
    }
}
