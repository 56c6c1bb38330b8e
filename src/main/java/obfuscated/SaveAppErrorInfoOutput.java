/*
 * Response record whose only field is a required CommonServiceOutput, null as constructed.
 * parseElement fills it from a matching element and ignores every other element;
 * getCommonServiceOutput returns it.
 */
package obfuscated;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class SaveAppErrorInfoOutput extends BaseServiceOutput {
    public SaveAppErrorInfoOutput() {
        super(null);
        this.rootElement = "SaveAppErrorInfoOutput";
        this.fields = new LinkedHashMap();
        this.fields.put("CommonServiceOutput", null);
        this.requiredFields = new ArrayList(Arrays.asList(new String[]{"CommonServiceOutput"}));
    }

    @Override
    public void parseElement(String xmlEncoding, InputStream iStream, XmlPullParser parser) {
        if (parser.getName().equalsIgnoreCase("CommonServiceOutput")) {
            GeneralUtils.parseAndStoreSecond(iStream, parser, this.fields, xmlEncoding);
        }
    }

    @Override
    public CommonServiceOutput getCommonServiceOutput() {
        return (CommonServiceOutput) this.fields.get("CommonServiceOutput");
    }
}
