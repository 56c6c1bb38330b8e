/*
 * Turns a BeneficiariesGroup XML element into a LinkedHashMap of named values, with GroupId and
 * Beneficiaries both registered as required. The constructor seeds the map with both keys set to
 * null. parseElement is then called with the pull parser on a child's start tag: a Beneficiaries
 * child becomes an array of Beneficiary records, and any other child becomes its text.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BeneficiariesGroupParser extends XmlRecord {

    public BeneficiariesGroupParser() {
        rootElement = "BeneficiariesGroup";
        fields = new LinkedHashMap<String, Object>();
        fields.put("GroupId", null);
        fields.put("Beneficiaries", null);
        requiredFields = new ArrayList<>(Arrays.asList("GroupId", "Beneficiaries"));
    }

    @Override
    public void parseElement(String key, InputStream ins, XmlPullParser xmlParser)
            throws IOException, XmlPullParserException {
        String nodeName = xmlParser.getName();
        if (nodeName.equalsIgnoreCase("Beneficiaries")) {
            ArrayList<Beneficiary> beneficiariesList = new ArrayList<>();
            // An xsi:nil="true" attribute returns at once, so the Beneficiaries entry keeps its
            // null value rather than getting an empty array.
            String strIsNil = xmlParser.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
            if (strIsNil != null && Boolean.valueOf(strIsNil)) {
                return;
            }
            // Steps past the start tag and stops only on an end tag whose name equals this
            // element's exact name; each pass hands the parser to a new Beneficiary and keeps it
            // in the list.
            for (xmlParser.next(); xmlParser.getEventType() != XmlPullParser.END_TAG
                    || !nodeName.equals(xmlParser.getName()); xmlParser.next()) {
                XmlRecord childParser = new Beneficiary();
                childParser.parse(ins, xmlParser);
                beneficiariesList.add((Beneficiary)childParser);
            }
            fields.put(key, beneficiariesList.toArray(new Beneficiary[beneficiariesList.size()]));
        } else {
            for (; xmlParser.getEventType() != XmlPullParser.END_TAG || !nodeName
                    .equals(xmlParser.getName()); ) {
                // Reads up to this element's end tag and keeps the last text event, but only when
                // key is already in the map; an empty element leaves the entry unchanged.
                if (xmlParser.next() == XmlPullParser.TEXT && fields.containsKey(key)) {
                    fields.put(key, xmlParser.getText());
                }
            }
        }
    }
}
