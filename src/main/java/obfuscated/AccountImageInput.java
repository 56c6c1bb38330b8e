/*
 * Request record that carries account image entries together with the common service input, and
 * rebuilds itself from XML by sending each element to a parser chosen by the element's name.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AccountImageInput extends CommonServiceInputRecord {


    public AccountImageInput(CommonServiceInput commonServiceInput, AccountImageResponse[] accountImageList) {
        super(commonServiceInput);
        rootElement = "AccountImageInput";
        // The key is put before it is marked required, and is then overwritten with the given
        // list, so a null list leaves the required field null.
        fields.put("accountImages", null);
        requiredFields.add("accountImages");
        fields.put("accountImages", accountImageList);
    }

    @Override
    public void parseElement(String namespace, InputStream in, XmlPullParser parser) throws IOException, XmlPullParserException {
        final String elemName = parser.getName();
        if (elemName.equalsIgnoreCase("CommonServiceInput")) {
            GeneralUtils.parseAndStoreFirst(in, parser, fields, namespace);
        } else if ("accountImages".equalsIgnoreCase(elemName)) {
            AccountUtils.parseElements(namespace, elemName, AccountImageResponse.class, fields, in, parser);
        } else {
            AccountUtils.readTextIntoMap(namespace, elemName, fields, parser);
        }
    }
}
