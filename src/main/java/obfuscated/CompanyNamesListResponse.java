/*
 * Models the response whose root element is CompanyNamesListOutput. It adds a CompanyNames slot to
 * the field map set up by the base output. Each parsed child element is sent to a helper chosen by
 * its name.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CompanyNamesListResponse extends BaseServiceOutput {
    public CompanyNamesListResponse() {
        super(null);
        this.rootElement = "CompanyNamesListOutput";
        this.fields.put("CompanyNames", null);
    }

    @Override
    public void parseElement(String key, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        // Names are matched ignoring case. Any element other than these two is read as plain text
        // into the map under the given key.
        if ("CommonServiceOutput".equalsIgnoreCase(name)) {
            GeneralUtils.parseAndStoreSecond(inputStream, xmlPullParser, this.fields, key);
        } else if ("CompanyNames".equalsIgnoreCase(name)) {
            AppUtils.parseCompanyNames(key, name, this.fields, xmlPullParser);
        } else {
            AppUtils.readTextIntoMap(key, name, this.fields, xmlPullParser);
        }
    }
}
