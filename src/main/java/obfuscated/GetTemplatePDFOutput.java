/*
 * Response record with CommonServiceOutput and templatePDF keys, both required. parseElement sends
 * the CommonServiceOutput child to GeneralUtils.parseAndStoreSecond and reads every other child as
 * text into the map. getTemplatePdf returns the templatePDF text.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetTemplatePDFOutput extends XmlRecord {

    public GetTemplatePDFOutput() {
        super.rootElement = "GetTemplatePDFOutput";
        super.fields = new LinkedHashMap<>();
        super.fields.put("CommonServiceOutput", null);
        super.fields.put("templatePDF", null);
        super.requiredFields = new ArrayList<>(Arrays.asList("CommonServiceOutput", "templatePDF"));
    }

    @Override
    public void parseElement(String fieldName, InputStream in, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        String complexChildTagName = parser.getName();
        if (complexChildTagName.equalsIgnoreCase("CommonServiceOutput")) {
            GeneralUtils.parseAndStoreSecond(in, parser, super.fields, fieldName);
        } else {
            AppUtils.readTextIntoMap(fieldName, complexChildTagName, super.fields, parser);
        }
    }

    public String getTemplatePdf(){
        // The constructor stores null under this key, so the result stays null unless parsing has
        // put a string there.
        return (String) super.fields.get("templatePDF");
    }
}
