/*
 * Request record with root element GetTemplatePDFInput, built on the given CommonServiceInput.
 * parseElement sends a nested CommonServiceInput element, matched ignoring case, to
 * GeneralUtils.parseAndStoreFirst. The text of any other element goes into fields under key s
 * through AccountUtils.readTextIntoMap.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetTemplatePDFInput extends CommonServiceInputRecord
{
    public GetTemplatePDFInput(final CommonServiceInput commonServiceInput) {
        super(commonServiceInput);
        this.rootElement = "GetTemplatePDFInput";
    }
    
    @Override
    public void parseElement(final String s, final InputStream inputStream, final XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        final String name = xmlPullParser.getName();
        if ("CommonServiceInput".equalsIgnoreCase(name)) {
            GeneralUtils.parseAndStoreFirst(inputStream, xmlPullParser, this.fields, s);
            return;
        }
        AccountUtils.readTextIntoMap(s, name, this.fields, xmlPullParser);
    }
}
