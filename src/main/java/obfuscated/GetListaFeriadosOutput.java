/*
 * Parses a response holding CommonServiceOutput and listOfFeriados. The constructor writes into
 * fields without creating the map, so the map must already exist when super returns.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetListaFeriadosOutput extends BaseServiceOutput {
    public GetListaFeriadosOutput() {
        super(null);
        this.rootElement = "GetListaFeriadosOutput";
        this.fields.put("CommonServiceOutput", null);
        this.fields.put("listOfFeriados", null);
    }

    @Override
    public void parseElement(String startTag, InputStream in, XmlPullParser xml) throws IOException, XmlPullParserException {
        String endTag = xml.getName();
        // The comparison is case-insensitive. Any other tag, including an unknown one, is parsed
        // as HolidayRecord data and stored under startTag.
        if (endTag.equalsIgnoreCase("CommonServiceOutput")) {
            GeneralUtils.parseAndStoreSecond(in, xml, this.fields, startTag);
        } else {
            AppUtils.parseElements(startTag, endTag, HolidayRecord.class, this.fields, in, xml);
        }
    }

    @Override
    public CommonServiceOutput getCommonServiceOutput() {
        return (CommonServiceOutput) this.fields.get("CommonServiceOutput");
    }
}
