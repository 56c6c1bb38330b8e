/*
 * Parses a service output record that adds an OutContentInformation field to the fields set up by
 * the base class. This override handles two child elements: the common output goes to a shared
 * helper, and content information is parsed into OutContentResponse items. It does nothing for any
 * other element.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GenericContentSpOutput extends BaseServiceOutput {
    @Override // obfuscated.BaseServiceOutput, obfuscated.XmlRecord
    public void parseElement(String fieldName, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        if ("CommonServiceOutput".equalsIgnoreCase(name)) {
            GeneralUtils.parseAndStoreSecond(inputStream, xmlPullParser, this.fields, fieldName);
        } else if ("OutContentInformation".equalsIgnoreCase(name)) {
            AppUtils.parseElements(fieldName, name, OutContentResponse.class, this.fields, inputStream, xmlPullParser);
        }
    }

    public GenericContentSpOutput() {
        // The base constructor must already have created the fields map, since the put below runs
        // right after it.
        super(null);
        this.rootElement = "GenericContentSPOutput";
        this.fields.put("OutContentInformation", null);
    }
}
