/*
 * Holds an account type and a total value for an XML record whose root element is
 * AssetsAndLiabilitiesItem. Values live in an insertion-ordered map keyed by element name. Both
 * constructors register the same two keys and mark both as required, and the second constructor
 * then fills them. parseElement stores element text as strings. getTotalValue turns a stored
 * string into a Double on first read and writes the Double back, so later reads skip parsing.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AssetsAndLiabilitiesItem extends XmlRecord {
    public AssetsAndLiabilitiesItem() {
        this.rootElement = "AssetsAndLiabilitiesItem";
        this.fields = new LinkedHashMap<String, Object>();
        this.fields.put("AccountType", null);
        this.fields.put("TotalValue", null);
        ArrayList list = new ArrayList();
        this.requiredFields = list;
        list.add("AccountType");
        this.requiredFields.add("TotalValue");
    }

    @Override
    public void parseElement(String key, InputStream stream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        // Reads until the matching end tag. Each text event overwrites the field, so
        // the last text wins; keys not in fields are ignored.
        while (xmlPullParser.getEventType() != XmlPullParser.END_TAG || !name.equals(xmlPullParser.getName())) {
            if (xmlPullParser.next() == XmlPullParser.TEXT && this.fields.containsKey(key)) {
                this.fields.put(key, xmlPullParser.getText());
            }
        }
    }

    /**
     * Unlike parsing, this stores totalValue as a Double directly, so getTotalValue needs no
     * conversion.
     */
    public AssetsAndLiabilitiesItem(String accountType, Double totalValue) {
        this.rootElement = "AssetsAndLiabilitiesItem";
        this.fields = new LinkedHashMap<String, Object>();
        this.fields.put("AccountType", null);
        this.fields.put("TotalValue", null);
        ArrayList list = new ArrayList();
        this.requiredFields = list;
        list.add("AccountType");
        this.requiredFields.add("TotalValue");
        this.fields.put("AccountType", accountType);
        this.fields.put("TotalValue", totalValue);
    }

    public String getAccountType() {
        return (String)this.fields.get("AccountType");
    }

    /**
     * A null value returns null. A string such as "12.5" becomes 12.5 and replaces the text in the
     * map. Non-numeric text makes Double.parseDouble throw NumberFormatException.
     */
    public Double getTotalValue() {
        Object value = this.fields.get("TotalValue");
        if (value instanceof String) {
            value = Double.parseDouble((String)value);
            this.fields.put("TotalValue", value);
        }
        return (Double)value;
    }
}
