/*
 * Holds a client information response under fourteen keys in fixed order, of which only
 * CommonServiceOutput is required. parseElement fills the map: the common output and two list
 * elements are read by helpers, each list with its own entry class. Any other element's text is
 * stored as a String under the key passed in.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetClientInfoOutput extends BaseServiceOutput {
    @Override
    public CommonServiceOutput getCommonServiceOutput() {
        return (CommonServiceOutput) this.fields.get("CommonServiceOutput");
    }

    public GetClientInfoOutput() {
        // fields is created afresh after the super call, with every key null until it is parsed.
        super(null);
        this.rootElement = "GetClientInfoOutput";
        this.fields = new LinkedHashMap<>();
        this.fields.put("CommonServiceOutput", null);
        this.fields.put("dataAdesaoBanco", null);
        this.fields.put("dataAdesaoCanal", null);
        this.fields.put("dataUltimoLogin", null);
        this.fields.put("idCanalUltimoLogin", null);
        this.fields.put("descCanalUltimoLogin", null);
        this.fields.put("numMensagem", null);
        this.fields.put("listChannelUse", null);
        this.fields.put("dataAdesaoPFM", null);
        this.fields.put("dataAdesaoTimeline", null);
        this.fields.put("numPendentes", null);
        this.fields.put("ECommercePurchaseList", null);
        this.fields.put("StoreApiFired", null);
        this.fields.put("ClientInfoMandatory", null);
        this.requiredFields = new ArrayList<>(Arrays.asList(new String[]{"CommonServiceOutput"}));
    }

    @Override
    public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        if (name.equalsIgnoreCase("CommonServiceOutput")) {
            GeneralUtils.parseAndStoreSecond(inputStream, xmlPullParser, this.fields, str);
        } else if ("listChannelUse".equalsIgnoreCase(name)) {
            AppUtils.parseElements(str, name, ChannelUse.class, this.fields, inputStream, xmlPullParser);
        } else if ("ECommercePurchaseList".equalsIgnoreCase(name)) {
            AppUtils.parseElements(str, name, MbWayRegistration.class, this.fields, inputStream, xmlPullParser);
        } else {
            // skip to the end tag, storing any text found for a known key
            while (xmlPullParser.getEventType() != XmlPullParser.END_TAG || !name.equals(xmlPullParser.getName())) {
                // Only the last text event before the end tag is kept, and keys not set up in the
                // constructor are never added.
                if (xmlPullParser.next() == XmlPullParser.TEXT && this.fields.containsKey(str)) {
                    this.fields.put(str, xmlPullParser.getText());
                }
            }
        }
    }
}
