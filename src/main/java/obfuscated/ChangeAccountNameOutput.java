/*
 * Reads a response in which only a CommonServiceOutput element, matched ignoring case, is handled;
 * parseElement does nothing for any other element.
 */
package obfuscated;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ChangeAccountNameOutput extends BaseServiceOutput {
    public ChangeAccountNameOutput() {
        super(null);
        this.rootElement = "ChangeAccountNameOutput";
    }

    @Override
    public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) {
        if (xmlPullParser.getName().equalsIgnoreCase("CommonServiceOutput")) {
            GeneralUtils.parseAndStoreSecond(inputStream, xmlPullParser, this.fields, str);
        }
    }
}
