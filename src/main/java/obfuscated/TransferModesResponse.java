/*
 * Parses a transfer-modes reply from XML into the inherited fields map. The constructor names the
 * root element, seeds the TransferTypes entry with null and lists the two required fields.
 * parseElement reads the current element's name first, so it expects the parser on a start tag. It
 * hands CommonServiceOutput and unknown elements to shared helpers and reads TransferTypes here
 * into a String array. getCommonServiceOutput reads the stored object back by key.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TransferModesResponse extends BaseServiceOutput {
    public TransferModesResponse() {
        super(null);
        this.rootElement = "TransferModesOutput";
        // The null seed keeps the TransferTypes key present in fields before any element is
        // parsed.
        this.fields.put("TransferTypes", null);
        this.requiredFields = new ArrayList<>(Arrays.asList("CommonServiceOutput", "TransferTypes"));
    }

    @Override
    public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        if (name.equalsIgnoreCase("CommonServiceOutput")) {
            GeneralUtils.parseAndStoreSecond(inputStream, xmlPullParser, this.fields, str);
        } else if (name.equalsIgnoreCase("TransferTypes")) {
            ArrayList arrayList = new ArrayList();
            String attributeValue = xmlPullParser.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
            // Boolean.valueOf ignores case, so nil="TRUE" also skips the element, while nil="1"
            // does not.
            if (attributeValue != null && Boolean.valueOf(attributeValue).booleanValue()) {
                return;
            }
            // Reading stops at this element's own end tag.
            while (xmlPullParser.next() != XmlPullParser.END_TAG || !name.equals(xmlPullParser.getName())) {
                // Only text that directly follows a start tag whose name contains a:ModoEnvioEnum
                // is collected. The extra next() consumes that event, so whitespace between
                // siblings is ignored.
                if (xmlPullParser.getEventType() == XmlPullParser.START_TAG && xmlPullParser.getName().contains("a:ModoEnvioEnum") && xmlPullParser.next() == XmlPullParser.TEXT) {
                    arrayList.add(xmlPullParser.getText());
                }
            }
            // The array is stored under the key passed in as str, not under the element name.
            this.fields.put(str, (String[]) arrayList.toArray(new String[arrayList.size()]));
        } else {
            AppUtils.readTextIntoMap(str, name, this.fields, xmlPullParser);
        }
    }

    @Override
    public CommonServiceOutput getCommonServiceOutput() {
        return (CommonServiceOutput) this.fields.get("CommonServiceOutput");
    }
}
